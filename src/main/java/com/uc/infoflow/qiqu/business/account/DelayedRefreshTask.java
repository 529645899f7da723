package com.uc.infoflow.qiqu.business.account;

/**
 * Runnable wrapper around one PhoneLoginController step, so it can be posted.
 */
final class DelayedRefreshTask implements Runnable {
    final PhoneLoginController window;

    DelayedRefreshTask(PhoneLoginController phoneLoginController) {
        this.window = phoneLoginController;
    }

    public final void run() {
        PhoneLoginController.access$2000(this.window);
    }
}
