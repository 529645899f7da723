/*
 * Runnable that tells the handler's listener avatar loading failed, checking for a listener only
 * when it runs.
 */
package com.uc.infoflow.qiqu.business.account.model;

final class AvatarFailedNotifier implements Runnable {

    final AccountRequestHandler handler;

    AvatarFailedNotifier(AccountRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (this.handler.listener != null) {
            this.handler.listener.onLoadAvatarFailed();
        }
    }
}
