/*
 * Click handler for a MyPostMsgTipView that records a contribution stat with arguments 0, 0 and
 * then sends action 456 to that view's observer.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.view.View;

import com.uc.infoflow.qiqu.base.stat.WaStatTracker;

final class SettingsClickListener implements View.OnClickListener {
    final MyPostMsgTipView owner;

    SettingsClickListener(MyPostMsgTipView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        WaStatTracker.getInstance();
        WaStatTracker.reportContribution(0, 0);
        this.owner.observer.handleAction(456, null, null);
    }
}
