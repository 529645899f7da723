/*
 * Handler on the given looper that turns message 1001 into a call to the owner's delayed-load
 * step; other message codes are ignored.
 */
package com.uc.infoflow.qiqu.webcontent.webclient;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class WebClientHandler extends Handler {
    final WebViewClientImpl owner;

    WebClientHandler(WebViewClientImpl webViewClientImpl, Looper looper) {
        super(looper);
        this.owner = webViewClientImpl;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1001:
                WebViewClientImpl.handleDelayedLoad(this.owner);
            default:
        }
    }
}
