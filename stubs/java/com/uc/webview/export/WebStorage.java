// Stand-in for the UC web engine's com.uc.webview.export.WebStorage (UC WebView SDK): the pages'
// web storage, kept by the system web view.
package com.uc.webview.export;

/**
 * Clears the pages' stored data.
 */
public class WebStorage {
    private static WebStorage sInstance;

    public static synchronized WebStorage getInstance() {
        if (sInstance == null) {
            sInstance = new WebStorage();
        }
        return sInstance;
    }

    public void deleteAllData() {
        android.webkit.WebStorage.getInstance().deleteAllData();
    }
}
