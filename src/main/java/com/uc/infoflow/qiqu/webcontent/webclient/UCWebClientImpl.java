/*
 * Adapts UC WebView extension callbacks for one WebWidget. The first non-empty draw hides the
 * widget's loading indicator. Layout, WebView and dispatch-response events are passed to an
 * optional WebEventListener. Responses whose HTTP code starts with "40" are diverted. The widget
 * is held weakly and checked on each use.
 */
package com.uc.infoflow.qiqu.webcontent.webclient;

import android.webkit.ValueCallback;

import com.uc.infoflow.qiqu.webcontent.webwindow.WebWidget;
import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class UCWebClientImpl extends UCClient {
    WeakReference<WebWidget> widgetRef;
    private WebEventListener listener;

    public UCWebClientImpl(WebWidget widget, WebEventListener listener) {
        this.widgetRef = new WeakReference(widget);
        this.listener = listener;
    }

    public final void onFirstVisuallyNonEmptyDraw() {
        super.onFirstVisuallyNonEmptyDraw();
        if (this.widgetRef.get() != null) {
            ((WebWidget) this.widgetRef.get()).hideLoading();
        }
    }

    public final void onFirstLayoutFinished(boolean isMainFrame, String url) {
        if (this.listener != null) {
            this.listener.onFirstLayoutFinished(isMainFrame, url);
        }
    }

    public final void onWebViewEvent(WebView webView, int type, Object extra) {
        if (this.listener != null) {
            this.listener.onWebViewEvent(webView, type, extra);
        }
    }

    public final void onReceivedDispatchResponse(HashMap map) {
        if (this.listener != null) {
            this.listener.onReceivedDispatchResponse(map);
        }
    }

    public final void onSaveFormDataPrompt(int type, ValueCallback valueCallback) {
    }

    /**
     * This applies only while the widget is alive: an httpcode string starting with "40" is posted
     * to ThreadManager as a LoadDataRunnable with its url and code, and is reported as
     * intercepted. For example, "404" matches, while "410", "500" and a missing code return false.
     */
    public final boolean onWillInterceptResponse(HashMap responseData) {
        if (this.widgetRef.get() != null) {
            String httpcode = (String) responseData.get("httpcode");
            String url = (String) responseData.get("url");
            if (httpcode != null && httpcode.startsWith("40")) {
                ThreadManager.post(2, new LoadDataRunnable(this, url, httpcode));
                return true;
            }
        }
        return false;
    }
}
