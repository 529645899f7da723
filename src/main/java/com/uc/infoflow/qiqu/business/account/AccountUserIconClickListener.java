/*
 * Forwards a click to the user icon view's listener. The field is read at click time, so a later
 * change takes effect; with none set, the click does nothing.
 */
package com.uc.infoflow.qiqu.business.account;

import android.view.View;

final class AccountUserIconClickListener implements View.OnClickListener {
    final AccountUserIconView userIconView;

    AccountUserIconClickListener(AccountUserIconView accountUserIconView) {
        this.userIconView = accountUserIconView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.userIconView.listener != null) {
            this.userIconView.listener.onUserIconClick();
        }
    }
}
