/*
 * On click, passes the holder's bitmap to its observer as action 463 in a pooled ActionParams. The
 * params are recycled as soon as handleAction returns, so handlers must not keep them.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ImageClickListener implements View.OnClickListener {
    final SubmitViewHolder host;

    ImageClickListener(SubmitViewHolder holder) {
        host = holder;
    }

    @Override
    public final void onClick(View v) {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.TARGET, host.mBitmap);
        host.observer.handleAction(463, params, null);
        params.recycle();
    }
}
