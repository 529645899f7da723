/*
 * Reports the cards currently visible in the floating view's active list to the card-show tracker
 * when run, and does nothing while the view has no list.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.widget.ListView;

import com.uc.infoflow.qiqu.channel.controller.cardshow.CardShowTracker;

final class CardShowRunnable implements Runnable {
    final FloatingView listView;
    
    CardShowRunnable(FloatingView view) {
        listView = view;
    }

    @Override
    public final void run() {
        ListView lv = listView.getCurrentListView();
        if (lv != null)
            CardShowTracker.InstanceHolder.getInstance().reportVisibleCards(lv);
    }
}
