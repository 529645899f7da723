/*
 * Sort order for ChannelSorterTop10016, built like ChannelOrderComparator except that id 10016
 * takes the leading place.
 */
package com.uc.application.infoflow.model.database.manager;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;

import java.util.Comparator;

final class ComparatorTop10016 implements Comparator {
    final ChannelSorterTop10016 sorter;

    ComparatorTop10016(ChannelSorterTop10016 channelSorterTop10016) {
        this.sorter = channelSorterTop10016;
    }

    // Channel 10016 always comes first, then selected channels, then by previous order.
    @Override
    public final int compare(Object obj, Object obj2) {
        ChannelItem channelItem = (ChannelItem) obj;
        ChannelItem channelItem2 = (ChannelItem) obj2;
        // Example: a local subscribed item precedes a newly appended one, while a local
        // unsubscribed item goes after it. Two items with equal flags compare by their order
        // difference.
        return channelItem.id != 10016 ? channelItem2.id == 10016 ? 1 : channelItem.local == channelItem2.local ? channelItem.subscribed == channelItem2.subscribed ? channelItem.order - channelItem2.order : channelItem.subscribed ? -1 : 1 : channelItem.local ? channelItem.subscribed ? -1 : 1 : channelItem2.subscribed ? 1 : -1 : -1;
    }
}
