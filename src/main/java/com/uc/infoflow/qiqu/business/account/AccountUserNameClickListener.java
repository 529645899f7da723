/*
 * Forwards a click as onUserNameClick to the listener given at construction. The listener is fixed
 * when this object is built rather than looked up on the view, and onClick never reads the stored
 * AccountUserInfoView.
 */
package com.uc.infoflow.qiqu.business.account;

import android.view.View;

public final class AccountUserNameClickListener implements View.OnClickListener {
    final AccountUserInfoView.IAccountUserInfoListener listener;
    final AccountUserInfoView userInfoView;

    public AccountUserNameClickListener(AccountUserInfoView accountUserInfoView, AccountUserInfoView.IAccountUserInfoListener iAccountUserInfoListener) {
        this.userInfoView = accountUserInfoView;
        this.listener = iAccountUserInfoListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.listener != null) {
            this.listener.onUserNameClick();
        }
    }
}
