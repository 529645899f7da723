/*
 * Click handler for one countdown row that sends the row's seconds to the dialog's observer as
 * action 479, inside pooled ActionParams.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class CountDownClickListener implements View.OnClickListener {
    final CountDownDialog.CountDownItem item;
    final CountDownDialog owner;

    CountDownClickListener(CountDownDialog.CountDownItem item, CountDownDialog owner) {
        this.item = item;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.COUNT_DOWN_SECONDS, item.seconds);
        owner.observer.handleAction(479, params, null);
        // The params are recycled as soon as handleAction returns, so the observer must copy any
        // value it needs later.
        params.recycle();
    }
}
