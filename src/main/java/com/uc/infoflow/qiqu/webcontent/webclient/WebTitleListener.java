/*
 * Base listener for page title updates whose default handler does nothing.
 */
package com.uc.infoflow.qiqu.webcontent.webclient;

import com.uc.webview.export.WebView;

public abstract class WebTitleListener {

    public void onReceivedTitle(WebView webView, String title) {}
}
