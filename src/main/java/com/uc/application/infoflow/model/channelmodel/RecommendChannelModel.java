/*
 * Channel store used by ChannelListModel. Its list is copied out as is, ignoring the city name
 * argument, and its recommend channel is a fixed, default, subscribed entry with id 10016.
 */
package com.uc.application.infoflow.model.channelmodel;

import java.util.ArrayList;
import java.util.List;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;

public final class RecommendChannelModel extends ChannelStoreBase {
    RecommendChannelModel() {
    }

    @Override
    protected final ChannelItem createRecommendChannel() {
        ChannelItem channelItem = new ChannelItem();
        channelItem.id = 10016;
        channelItem.name = "推荐";
        channelItem.defaultChannel = true;
        channelItem.fixed = true;
        channelItem.subscribed = true;
        return channelItem;
    }

    @Override
    public final List buildChannelList(String localCityName) {
        List channels = new ArrayList();
        // Null entries are skipped and each remaining item goes through copy().
        for (ChannelItem bean : (List<ChannelItem>) this.channelList) {
            if (bean != null) {
                channels.add(bean.copy());
            }
        }
        return channels;
    }

    @Override
    protected final void ensureRecommendChannel(List list) {
        // A null or empty list leaves the current channel list in place.
        if (list != null && !list.isEmpty()) {
            setChannelList(list);
        }
    }
}
