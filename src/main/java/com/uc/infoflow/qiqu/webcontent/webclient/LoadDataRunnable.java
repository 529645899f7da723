/*
 * Runnable that replaces the content of the owner's web widget with the helper's error page,
 * loaded as UTF-8 HTML data.
 */
package com.uc.infoflow.qiqu.webcontent.webclient;

import com.uc.infoflow.qiqu.webcontent.webwindow.WebCore;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebWidget;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebWidgetHelper;

final class LoadDataRunnable implements Runnable {
    final UCWebClientImpl owner;
    final String url;
    final String tabId;

    LoadDataRunnable(UCWebClientImpl owner, String url, String tabId) {
        this.owner = owner;
        this.url = url;
        this.tabId = tabId;
    }

    @Override
    public final void run() {
        WebWidget widget = (WebWidget) this.owner.widgetRef.get();
        // A cleared reference means no widget remains, so the run ends without loading anything.
        if (widget == null) {
            return;
        }
        WebCore webCore = widget.webCore;
        WebWidgetHelper helper = WebWidgetHelper.WebWidgetHolder.getHelper();
        // Throws if the id is not a number.
        Integer.valueOf(this.tabId).intValue();
        // Reached only when the tab id parsed as an integer, e.g. "3" passes while "abc" throws
        // NumberFormatException out of run.
        webCore.loadData(helper.loadErrorPage(), "text/html", "UTF-8");
    }
}
