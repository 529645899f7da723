package com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view;

import com.uc.infoflow.qiqu.base.params.ParamKeys;
import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;

public final class HotTipsClickListener implements View.OnClickListener {
    final HotTipsHeaderView header;
    
    public HotTipsClickListener(final HotTipsHeaderView header) {
        this.header = header;
    }
    
    @Override
    public final void onClick(final View view) {
        // Nothing is sent until the header has a bean bound to it.
        if (this.header.bean != null) {
            final ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.WM_ID, this.header.bean.wmId);
            params.put(ParamKeys.WM_NAME, this.header.bean.wmName);
            this.header.observer.handleAction(301, params, null);
            // Params are recycled after handleAction returns, so observers must not keep a
            // reference to them.
            params.recycle();
        }
    }
}
