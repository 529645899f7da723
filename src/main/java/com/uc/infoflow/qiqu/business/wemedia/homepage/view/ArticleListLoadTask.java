/*
 * Runnable that, when run, makes the TabContentView it was built with request data through
 * TabContentView.requestData.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

final class ArticleListLoadTask implements Runnable {
    final TabContentView listView;

    ArticleListLoadTask(TabContentView tabContentView) {
        this.listView = tabContentView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TabContentView.requestData(this.listView);
    }
}
