/*
 * Handles the outcome of a TUnion SDK login. On success it reloads the given WebView, if there is
 * one, and then has the service clear its login timestamp and request the token. Failures are
 * ignored.
 */
package com.uc.infoflow.qiqu.business.account.service;

import com.telnenor.tunion.sdk.TUnionLoginCallback;
import com.uc.webview.export.WebView;

public final class TaoBaoLoginCallback implements TUnionLoginCallback {
    final TaoBaoPlugService service;
    final WebView webView;

    public TaoBaoLoginCallback(TaoBaoPlugService taoBaoPlugService, WebView webView) {
        this.service = taoBaoPlugService;
        this.webView = webView;
    }

    @Override
    public final void onFailure(int i, String str) {
    }

    @Override
    public final void onSuccess() {
        if (this.webView != null) {
            this.webView.reload();
        }
        // Runs after the reload, and also runs when no WebView was given.
        this.service.onLoginSuccess();
    }
}
