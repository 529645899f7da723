/*
 * Asks the list view to load more on every click, whichever view was clicked.
 */
package com.uc.infoflow.qiqu.channel.widget.listwidget;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final InfoFlowListView listView;

    RefreshClickListener(InfoFlowListView infoflowlistview) {
        listView = infoflowlistview;
    }

    public final void onClick(View view) {

        listView.loadMore();
    }
}
