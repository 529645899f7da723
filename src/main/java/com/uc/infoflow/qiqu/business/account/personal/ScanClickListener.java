package com.uc.infoflow.qiqu.business.account.personal;

import android.view.View;

/** The personal centre's scan button: asks its observer for the barcode scan (action 266). */
final class ScanClickListener implements View.OnClickListener {
    final PersonalView panel;

    ScanClickListener(PersonalView personalView) {
        this.panel = personalView;
    }

    @Override
    public final void onClick(View v) {
        this.panel.observer.handleAction(266, null, null);
    }
}
