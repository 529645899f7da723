/*
 * Brings a channel into view by id and then scrolls inside it. The window first selects the tab at
 * the id's position. The manager's channel list is then searched for a sub-channel with the same
 * id. On a match, that sub-channel's position within its parent's list becomes the selection in
 * the content list of the tab at that position. Nothing happens if the controller has no channel
 * window.
 */
package com.uc.infoflow.qiqu.business.audios;

import android.view.View;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.infoflow.qiqu.channel.controller.ChannelContentAdapter;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;

final class ScrollToItemTask implements Runnable {
    final AudioController controller;
    final long itemId;

    ScrollToItemTask(AudioController audioController, long id) {
        controller = audioController;
        itemId = id;
    }

    @Override
    public final void run() {
        AudioController controller = this.controller;
        long itemId = this.itemId;
        if (controller.channelWindow == null) {
            return;
        }
        int channelIndex = controller.channelWindow.findChannelIndex(itemId);
        controller.channelWindow.selectTab(channelIndex, true, false, true, -1);
        AudioChannelWindow channelWindow = controller.channelWindow;
        ChannelContentAdapter channelContentAdapter;
        int index = -1;
        // The search runs only when the manager exists and holds at least one item.
        if ((channelWindow.channelManager != null) && !((channelContentAdapter = channelWindow.channelManager) == null || channelContentAdapter.items == null || !(channelContentAdapter.items.size() > 0))) {
            int count = channelContentAdapter.items.size();
            int i = 0;
            outer:
            while (i < count) {
                ChannelItem channelItem = (ChannelItem) channelContentAdapter.items.get(i);
                if ((channelItem != null) && (channelItem.subChannels != null) && (!channelItem.subChannels.isEmpty())) {
                    int j = 0;
                    while (true) {
                        if (j >= channelItem.subChannels.size()) {
                            break;
                        }
                        // Null entries are skipped, and the first match across all parents ends
                        // both loops.
                        if ((channelItem.subChannels.get(j) != null) && (((ChannelItem) channelItem.subChannels.get(j)).id == itemId)) {
                            // This is the position inside the parent's sub-channel list, not a
                            // global one. For example, the third sub-channel of any parent gives
                            // 2.
                            index = j;
                            break outer;
                        }
                        j += 1;
                    }
                }
                i += 1;
            }
        }
        // -1 means no sub-channel had the id, so no scroll happens.
        if (index >= 0) {
            View view = controller.channelWindow.getChannelView(channelIndex);
            if (view instanceof InfoFlowChannelContentTab) {
                InfoFlowChannelContentTab tab = (InfoFlowChannelContentTab) view;
                if (tab.contentListView != null) {
                    tab.contentListView.setSelection(index);
                }
            }
        }
    }
}
