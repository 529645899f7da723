// Stand-in for the UC web engine's com.uc.webview.export.extension.UCClient (UC WebView SDK): the
// UC-core callbacks of a web view; every method does nothing by default.
package com.uc.webview.export.extension;

import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

import java.util.HashMap;

/**
 * Receives UC-core events of a web view.
 */
public class UCClient {

    public void onFirstVisuallyNonEmptyDraw() {
    }

    public void onFirstLayoutFinished(boolean isMainFrame, String url) {
    }

    public void onWebViewEvent(WebView webView, int type, Object extra) {
    }

    public void onReceivedDispatchResponse(HashMap responseData) {
    }

    public void onSaveFormDataPrompt(int type, ValueCallback callback) {
    }

    public boolean onWillInterceptResponse(HashMap responseData) {
        return false;
    }
}
