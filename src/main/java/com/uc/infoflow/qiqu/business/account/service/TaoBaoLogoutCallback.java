/*
 * Completes a Taobao union SDK logout. On success it reloads the supplied web view, if there is
 * one, and then calls TaoBaoPlugService.handleLogoutSuccess with the service. A failure is
 * ignored, leaving the web view and service untouched.
 */
package com.uc.infoflow.qiqu.business.account.service;

import com.telnenor.tunion.sdk.TUnionLogoutCallback;
import com.uc.webview.export.WebView;

public final class TaoBaoLogoutCallback implements TUnionLogoutCallback {
    final TaoBaoPlugService taoBaoService;
    final WebView webView;

    public TaoBaoLogoutCallback(TaoBaoPlugService taoBaoPlugService, WebView webView) {
        this.taoBaoService = taoBaoPlugService;
        this.webView = webView;
    }

    @Override // com.telnenor.tunion.sdk.TUnionLogoutCallback
    public final void onSuccess() {
        if (webView != null) {
            webView.reload();
        }
        TaoBaoPlugService.handleLogoutSuccess(taoBaoService);
    }

    @Override // com.telnenor.tunion.sdk.TUnionLogoutCallback
    public final void onFailure(int i, String str) {
    }
}
