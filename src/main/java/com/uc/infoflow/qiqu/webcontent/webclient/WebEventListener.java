/*
 * Base listener with empty default handlers, so a subclass overrides only the events that
 * UCWebClientImpl forwards and that it needs.
 */
package com.uc.infoflow.qiqu.webcontent.webclient;

import com.uc.webview.export.WebView;

import java.util.HashMap;

public abstract class WebEventListener {

    public void onFirstLayoutFinished(boolean isMainFrame, String url) {}

    public void onWebViewEvent(WebView webView, int type, Object extra) {}

    public void onReceivedDispatchResponse(HashMap map) {}
}
