// Stand-in for the UC web engine's com.uc.webview.export.WebBackForwardList (UC WebView SDK): a
// copy of the page history, read from the system web view's list.
package com.uc.webview.export;

/**
 * Snapshot of a web view's history.
 */
public class WebBackForwardList {
    private final android.webkit.WebBackForwardList mList;

    WebBackForwardList(android.webkit.WebBackForwardList list) {
        mList = list;
    }

    public int getSize() {
        return mList == null ? 0 : mList.getSize();
    }

    public int getCurrentIndex() {
        return mList == null ? -1 : mList.getCurrentIndex();
    }

    public WebHistoryItem getCurrentItem() {
        return mList == null || mList.getCurrentItem() == null ? null : new WebHistoryItem(mList.getCurrentItem());
    }

    public WebHistoryItem getItemAtIndex(int index) {
        return mList == null || mList.getItemAtIndex(index) == null ? null
                : new WebHistoryItem(mList.getItemAtIndex(index));
    }
}
