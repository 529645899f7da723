/*
 * Runnable that passes a downloaded avatar stream and its account to the handler's listener, doing
 * nothing if no listener is set when it runs.
 */
package com.uc.infoflow.qiqu.business.account.model;

import java.io.InputStream;

final class AvatarSuccessNotifier implements Runnable {

    final AccountRequestHandler handler;
    final InputStream stream;
    final AccountInfo account;

    AvatarSuccessNotifier(AccountRequestHandler handler, InputStream stream, AccountInfo account) {
        this.handler = handler;
        this.stream = stream;
        this.account = account;
    }

    @Override
    public final void run() {
        if (this.handler.listener != null) {
            this.handler.listener.onLoadAvatarSuccess(stream, account);
        }
    }
}
