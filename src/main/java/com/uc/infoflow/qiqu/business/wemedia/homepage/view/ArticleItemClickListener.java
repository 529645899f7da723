/*
 * Forwards each item click in the article list to TabContentView.handleItemClick with the
 * TabContentView this listener was built for and the clicked position; the row view and row id are
 * not used.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.view.View;
import android.widget.AdapterView;

final class ArticleItemClickListener implements AdapterView.OnItemClickListener {
    final TabContentView listView;

    ArticleItemClickListener(TabContentView tabContentView) {
        this.listView = tabContentView;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        TabContentView.handleItemClick(this.listView, i);
    }
}
