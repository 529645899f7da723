/*
 * Sort order for ChannelSorterTopId100, ranking ChannelItem objects by id 100, their local and
 * subscribed flags, and order.
 */
package com.uc.application.infoflow.model.database.manager;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;

import java.util.Comparator;

final class ChannelOrderComparator implements Comparator {
    final ChannelSorterTopId100 sorter;

    ChannelOrderComparator(ChannelSorterTopId100 channelSorterTopId100) {
        this.sorter = channelSorterTopId100;
    }

    // Channel 100 always comes first, then selected channels, then by previous order.
    @Override
    public final int compare(Object obj, Object obj2) {
        ChannelItem channelItem = (ChannelItem) obj;
        ChannelItem channelItem2 = (ChannelItem) obj2;
        // When one item is local and the other is not, the local item's subscribed flag decides. A
        // subscribed local item goes before a new one, and an unsubscribed local item goes after
        // it. Otherwise subscribed beats unsubscribed, and ties fall to the order difference.
        return channelItem.id != 100 ? channelItem2.id == 100 ? 1 : channelItem.local == channelItem2.local ? channelItem.subscribed == channelItem2.subscribed ? channelItem.order - channelItem2.order : channelItem.subscribed ? -1 : 1 : channelItem.local ? channelItem.subscribed ? -1 : 1 : channelItem2.subscribed ? 1 : -1 : -1;
    }
}
