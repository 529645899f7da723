/*
 * Optional hooks that WebViewClientImpl calls on page events. The defaults do nothing, return null
 * or return false, so a callback that overrides nothing changes no outcome in the client.
 */
package com.uc.infoflow.qiqu.webcontent.webclient;

import android.graphics.Bitmap;

import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

public abstract class WebViewCallback {

    public void onLoadResource(WebView webView, String url) {}

    public void onPageFinished(WebView webView, String url) {}

    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {}

    /**
     * reloading is the client's current reloading flag, and fromFlag is true only when the live
     * widget's mFrom is 1.
     */
    public WebResourceResponse interceptResource(boolean reloading, boolean fromFlag, String url) {
        return null;
    }

    public boolean shouldInterceptUrl(String url) {
        return false;
    }

    public boolean shouldOverrideLoad(String url) {
        return false;
    }

    public boolean shouldBlockNavigation(String url) {
        return false;
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {}
}
