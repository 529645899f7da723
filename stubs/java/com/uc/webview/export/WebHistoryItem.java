// Stand-in for the UC web engine's com.uc.webview.export.WebHistoryItem (UC WebView SDK): one entry
// of the page history.
package com.uc.webview.export;

/**
 * One visited page: its url, original url and title.
 */
public class WebHistoryItem {
    private final android.webkit.WebHistoryItem mItem;

    WebHistoryItem(android.webkit.WebHistoryItem item) {
        mItem = item;
    }

    public String getUrl() {
        return mItem.getUrl();
    }

    public String getOriginalUrl() {
        return mItem.getOriginalUrl();
    }

    public String getTitle() {
        return mItem.getTitle();
    }
}
