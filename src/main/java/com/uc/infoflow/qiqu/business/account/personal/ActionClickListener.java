/*
 * Click handler that forwards every click on its view to the personal panel's observer as action
 * 305, with both extra arguments null.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final PersonalView panel;

    ActionClickListener(PersonalView personalView) {
        this.panel = personalView;
    }

    @Override
    public final void onClick(View v) {
        this.panel.observer.handleAction(305, null, null);
    }
}
