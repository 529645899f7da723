// Stand-in for the UC web engine's com.uc.webview.export.WebResourceRequest (UC WebView SDK): a
// resource request of the page, read from the system web view's request.
package com.uc.webview.export;

import android.net.Uri;

import java.util.Map;

/**
 * A resource request made by a page.
 */
public class WebResourceRequest {
    private final Uri mUrl;
    private final boolean mForMainFrame;
    private final String mMethod;
    private final Map<String, String> mRequestHeaders;

    public WebResourceRequest(Uri url, boolean forMainFrame, String method, Map<String, String> requestHeaders) {
        mUrl = url;
        mForMainFrame = forMainFrame;
        mMethod = method;
        mRequestHeaders = requestHeaders;
    }

    WebResourceRequest(android.webkit.WebResourceRequest request) {
        this(request.getUrl(), request.isForMainFrame(), request.getMethod(), request.getRequestHeaders());
    }

    public Uri getUrl() {
        return mUrl;
    }

    public boolean isForMainFrame() {
        return mForMainFrame;
    }

    public String getMethod() {
        return mMethod;
    }

    public Map<String, String> getRequestHeaders() {
        return mRequestHeaders;
    }
}
