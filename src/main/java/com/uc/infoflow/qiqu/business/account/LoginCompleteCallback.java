/*
 * A PlugLoginListener bound to an AccountController: it runs the base onComplete handling of the
 * result map, then opens the lottery page through that controller.
 */
package com.uc.infoflow.qiqu.business.account;

import java.util.HashMap;

final class LoginCompleteCallback extends AccountController.PlugLoginListener {
    final AccountController manager;

    LoginCompleteCallback(AccountController accountController) {
        accountController.super((byte) 0);
        this.manager = accountController;
    }

    @Override
    public final void onComplete(HashMap hashMap) {
        super.onComplete(hashMap);
        this.manager.openLotteryPage();
    }
}
