/*
 * Supplies the web core with a script block to inject into pages, wrapping the owner's cached JS
 * API text in a UTF-8 script tag whatever flag is passed.
 */
package com.uc.infoflow.qiqu.webcontent.webclient;

import com.uc.webview.export.extension.UCExtension;

final class InjectJsProvider implements UCExtension.InjectJSProvider {
    final WebViewClientImpl owner;

    InjectJsProvider(WebViewClientImpl webViewClientImpl) {
        this.owner = webViewClientImpl;
    }

    @Override
    public final String getJS(int flag) {
        return "\r\n<script type=\"text/javascript\" charset=\"utf-8\">\r\n" + this.owner.jsApiManager.getCachedValue() + "\r\n</script>\r\n";
    }
}
