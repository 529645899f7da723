/*
 * Holds the in-memory channel list and offers lookups and updates by channel id; refresh-time
 * lookups also search one level of sub-channels. Subclasses supply the recommend channel and the
 * rules for building the visible list. loadHardcodedChannels parses bundled channel data into a
 * fresh ordered list that is never empty, without touching the stored list.
 */
package com.uc.application.infoflow.model.channelmodel;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channel.ChannelListResponse;
import com.uc.application.infoflow.model.util.ChannelJsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ChannelStoreBase {

    /**
     * setChannelList clears and refills this same list rather than reassigning the field.
     */
    protected List channelList = new ArrayList();

    final boolean isChannelListEmpty() {
        return channelList.isEmpty();
    }

    public final void setChannelList(List list) {
        channelList.clear();
        channelList.addAll(list);
    }

    /**
     * Searches top-level channels only and returns null when the list is empty or has no match.
     */
    String getChannelName(long channelId) {
        if (this.channelList != null && this.channelList.size() > 0) {
            Iterator iterator = channelList.iterator();
            while (iterator.hasNext()) {
                ChannelItem channelItem = (ChannelItem) iterator.next();
                if (channelItem.id == channelId) {
                    return channelItem.name;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Checks each top-level channel and then its sub-channels before moving on, so a sub-channel
     * id is found under its parent; -1 means no channel has that id.
     */
    final long getRefreshTime(long channelId) {
        if (!channelList.isEmpty()) {
            Iterator iterator = channelList.iterator();
            while (iterator.hasNext()) {
                ChannelItem channelItem = (ChannelItem) iterator.next();
                if (channelItem.id == channelId) {
                    return channelItem.refreshTime;
                }
                if (channelItem.hasSubChannels()) {
                    Iterator subIterator = channelItem.subChannels.iterator();
                    while (subIterator.hasNext()) {
                        ChannelItem subItem = (ChannelItem) subIterator.next();
                        if (subItem.id == channelId) {
                            return subItem.refreshTime;
                        }
                    }
                    continue;
                }
            }
        }
        return -1;
    }

    /**
     * Every top-level match is updated, since that loop has no break; within one parent only the
     * first matching sub-channel is set. Unknown ids change nothing.
     */
    final void setRefreshTime(long channelId, long refreshTime) {
        if (!channelList.isEmpty()) {
            Iterator iterator = channelList.iterator();
            while (iterator.hasNext()) {
                ChannelItem channelItem = (ChannelItem) iterator.next();
                if (channelItem.id == channelId) {
                    channelItem.refreshTime = refreshTime;
                } else if (channelItem.hasSubChannels()) {
                    Iterator subIterator = channelItem.subChannels.iterator();
                    while (subIterator.hasNext()) {
                        ChannelItem subItem = (ChannelItem) subIterator.next();
                        if (subItem.id == channelId) {
                            subItem.refreshTime = refreshTime;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Callers get a new list holding each item's copy(), so reordering the result leaves the
     * stored list unchanged.
     */
    final List toChannelItemList() {
        List copies = new ArrayList();
        for (ChannelItem channelItem : (List<ChannelItem>) channelList) {
            copies.add(channelItem.copy());
        }
        return copies;
    }

    /**
     * Order follows list position; for example, three channels get orders 0, 1 and 2.
     */
    protected static void assignOrder(List channels) {
        for (int i = 0; i < channels.size(); i++) {
            ((ChannelItem) channels.get(i)).order = i;
        }
    }

    /**
     * A parse failure is reported as a statistic and treated like no data: either way the result
     * falls back to a single recommend channel, and orders are then renumbered from 0.
     */
    final List loadHardcodedChannels(int resourceId) {
        List channelList = new ArrayList();
        String data = ClientConfigHolder.getInstance().getModelCallback().getHardcodeChannelListData(resourceId);
        try {
            ChannelListResponse response = ChannelJsonUtil.parseSearchString(data);
            if (!(response == null || response.channels == null)) {
                channelList.addAll(response.channels);
            }
        } catch (Exception e) {
            ClientConfigHolder.getInstance().getModelCallback().statExceptionChannelHardcode(e.toString());
        }
        if (channelList.isEmpty()) {
            channelList.add(createRecommendChannel());
        }
        assignOrder(channelList);
        return channelList;
    }

    protected abstract ChannelItem createRecommendChannel();

    protected abstract void ensureRecommendChannel(List channels);

    protected abstract List buildChannelList(String localCityName);
}
