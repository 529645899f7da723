// Stand-in for the UC web engine's com.uc.webview.export.DownloadListener (UC WebView SDK): told
// when a page starts a download.
package com.uc.webview.export;

/**
 * Receives the downloads a page starts.
 */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength);
}
