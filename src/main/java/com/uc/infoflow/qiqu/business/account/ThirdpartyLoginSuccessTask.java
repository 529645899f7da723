/*
 * Reports a successful third-party login to the web view's loginListener, passing the stored
 * thirdpartyId and the web view's loginStep as read when the task runs. Nothing happens if no
 * listener is set.
 */
package com.uc.infoflow.qiqu.business.account;

final class ThirdpartyLoginSuccessTask implements Runnable {
    final AccountLoginWebView loginManager;
    final String thirdpartyId;

    ThirdpartyLoginSuccessTask(AccountLoginWebView accountLoginWebView, String str) {
        this.loginManager = accountLoginWebView;
        this.thirdpartyId = str;
    }

    public final void run() {
        if (this.loginManager.loginListener != null) {
            this.loginManager.loginListener.onThirdpartyLoginSuccess(this.loginManager.loginStep, this.thirdpartyId);
        }
    }
}
