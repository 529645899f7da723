package com.uc.infoflow.qiqu.channel.widget.listwidget;

import android.view.View;
import android.widget.AbsListView;

import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

/**
 * A recycler listener that invokes card.unbind before the
 * view is moved into scrap heap.
 */
final class CardRecyclerListener implements AbsListView.RecyclerListener {
    final InfoFlowListView listView;

    CardRecyclerListener(InfoFlowListView listview) {
        listView = listview;
    }

    /**
     * Only AbstractInfoFlowCard views are unbound before reuse. Other views pass through
     * untouched.
     */
    public final void onMovedToScrapHeap(View view) {
        if (view instanceof AbstractInfoFlowCard) {
            AbstractInfoFlowCard card = (AbstractInfoFlowCard) view;
            card.unbind();
        }
    }
}
