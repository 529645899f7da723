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
        // The auto login gave up waiting for the code SMS: stop reading the inbox, as the SMS
        // receiver does once the code has arrived.
        if (this.window.autoLoginInProgress) {
            this.window.autoLoginInProgress = false;
            this.window.unregisterSmsObserver();
        }
    }
}
