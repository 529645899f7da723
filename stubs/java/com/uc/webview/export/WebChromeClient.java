// Stand-in for the UC web engine's com.uc.webview.export.WebChromeClient (UC WebView SDK): browser
// callbacks (title, progress, full-screen views, file chooser, location prompt).
package com.uc.webview.export;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

/**
 * Receives the browser events of a {@link WebView}; every method does nothing by default.
 */
public class WebChromeClient {

    /** Called back when a full-screen view of the page is to be closed. */
    public interface CustomViewCallback {
        void onCustomViewHidden();
    }

    /** What a page's file input asks for. */
    public abstract static class FileChooserParams {
        public static final int MODE_OPEN = 0;
        public static final int MODE_OPEN_MULTIPLE = 1;

        public abstract int getMode();

        public abstract String[] getAcceptTypes();
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }
}
