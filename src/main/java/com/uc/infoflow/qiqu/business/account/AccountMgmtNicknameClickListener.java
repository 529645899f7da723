/*
 * Forwards a click to the nickname view's clickListener. The field is read at click time, so a
 * listener set or cleared later takes effect; with none set, the click does nothing.
 */
package com.uc.infoflow.qiqu.business.account;

import android.view.View;

final class AccountMgmtNicknameClickListener implements View.OnClickListener {
    final AccountMgmtNicknameView nicknameView;

    AccountMgmtNicknameClickListener(AccountMgmtNicknameView accountMgmtNicknameView) {
        this.nicknameView = accountMgmtNicknameView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.nicknameView.clickListener != null) {
            this.nicknameView.clickListener.onAccountMgmtNickNameClick();
        }
    }
}
