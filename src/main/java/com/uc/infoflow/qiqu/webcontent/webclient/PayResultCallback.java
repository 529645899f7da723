/*
 * Relays the outcome of a payment started from a web page back to that page: on success the
 * WebView loads the URL carried in the result, and a failure changes nothing.
 */
package com.uc.infoflow.qiqu.webcontent.webclient;

import com.uc.infoflow.qiqu.business.account.service.AlipayPlugService;
import com.uc.webview.export.WebView;

final class PayResultCallback implements AlipayPlugService.H5PayResultCallBack {
    final WebViewClientImpl owner;
    final WebView webView;

    PayResultCallback(WebViewClientImpl webViewClientImpl, WebView webView) {
        this.owner = webViewClientImpl;
        this.webView = webView;
    }

    @Override
    public final void paySuccess(com.alipay.sdk.util.a result) {
        this.webView.loadUrl(result.evK);
    }

    @Override
    public final void payFail() {
    }
}
