// Stand-in for the UC web engine's com.uc.webview.export.SslErrorHandler (UC WebView SDK): the
// answer to a certificate error, passed on to the system web view's handler.
package com.uc.webview.export;

/**
 * Proceeds with or cancels a load that hit a certificate error.
 */
public class SslErrorHandler {
    private final android.webkit.SslErrorHandler mHandler;

    SslErrorHandler(android.webkit.SslErrorHandler handler) {
        mHandler = handler;
    }

    public void proceed() {
        if (mHandler != null) {
            mHandler.proceed();
        }
    }

    public void cancel() {
        if (mHandler != null) {
            mHandler.cancel();
        }
    }
}
