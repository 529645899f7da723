/*
 * Click handler that passes every click to the personal panel's dispatchEntryAction, so the action
 * logic stays in that panel.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {
    final PersonalView panel;

    ExpandClickListener(PersonalView personalView) {
        this.panel = personalView;
    }

    @Override
    public final void onClick(View v) {
        this.panel.dispatchEntryAction();
    }
}
