/*
 * Reports the cards visible in the controller's active list to the shared CardShowTracker, and
 * does nothing when the controller has no current list view.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.widget.ListView;

import com.uc.infoflow.qiqu.channel.controller.cardshow.CardShowTracker;

final class ListScrollRunnable implements Runnable {
    final ChannelController controller;

    ListScrollRunnable(ChannelController channelController) {
        this.controller = channelController;
    }

    @Override
    public final void run() {
        ListView currentListView = this.controller.getCurrentListView();
        if (currentListView != null) {
            CardShowTracker.InstanceHolder.getInstance().reportVisibleCards(currentListView);
        }
    }
}
