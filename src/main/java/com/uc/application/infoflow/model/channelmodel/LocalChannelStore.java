/*
 * Concrete channel store that puts a fixed recommend channel with id 100 at the front when a list
 * lacks one, renames channel 200 from the string it is given when building lists, and searches one
 * level of sub-channels for names. ensureRecommendChannel also replaces the stored list with the
 * one it checks, and updateChannelItem merges single changes into the stored items.
 */
package com.uc.application.infoflow.model.channelmodel;

import android.text.TextUtils;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LocalChannelStore extends ChannelStoreBase {

    LocalChannelStore() {
    }

    @Override
    protected final ChannelItem createRecommendChannel() {
        ChannelItem channelItem = new ChannelItem();
        channelItem.id = 100;
        channelItem.name = "\u63a8\u8350";
        channelItem.defaultChannel = true;
        channelItem.subscribed = true;
        channelItem.fixed = true;
        return channelItem;
    }

    @Override
    protected final void ensureRecommendChannel(List channels) {
        if (channels != null && !channels.isEmpty()) {
            boolean hasRecommend = false;
            Iterator iterator = channels.iterator();
            while (iterator.hasNext()) {
                ChannelItem channelItem = (ChannelItem) iterator.next();
                hasRecommend = (channelItem.id == 100 ? true : false);
                if (hasRecommend) {
                    channelItem.fixed = true;
                    channelItem.defaultChannel = true;
                    channelItem.subscribed = true;
                    hasRecommend = true;
                    break;
                }
            }

            if (!hasRecommend) {
                channels.add(0, createRecommendChannel());
                assignOrder(channels);
                ClientConfigHolder.getInstance().getModelCallback().statExceptionChannelRecommendRemoved();
            }
            // The caller's list, now altered, becomes the store's contents.
            setChannelList(channels);
        }
    }

    @Override
    protected final List buildChannelList(String localCityName) {
        List copies = new ArrayList();
        for (ChannelItem channelItem : (List<ChannelItem>) this.channelList) {
            if (channelItem != null && channelItem.id == 200) {
                if (!TextUtils.isEmpty(localCityName)) {
                    channelItem.name = localCityName;
                    copies.add(channelItem.copy());
                }
            } else {
                copies.add(channelItem.copy());
            }
        }
        return copies;
    }

    @Override
    final String getChannelName(long channelId) {
        if (this.channelList != null && this.channelList.size() > 0) {
            Iterator iterator = this.channelList.iterator();
            while (iterator.hasNext()) {
                ChannelItem channelItem = (ChannelItem) iterator.next();
                if (channelItem.id == channelId) {
                    return channelItem.name;
                }
                if (channelItem.subChannels != null) {
                    Iterator subIterator = channelItem.subChannels.iterator();
                    while (subIterator.hasNext()) {
                        ChannelItem subItem = (ChannelItem) subIterator.next();
                        if (subItem.id == channelId) {
                            return subItem.name;
                        }
                    }
                    continue;
                }
            }
        }
        return null;
    }

    /**
     * Only the first item with the same id is merged; no match or a null item changes nothing.
     */
    final void updateChannelItem(ChannelItem updatedItem) {
        if (updatedItem != null) {
            Iterator iterator = this.channelList.iterator();
            while (iterator.hasNext()) {
                ChannelItem existingItem = (ChannelItem) iterator.next();
                if (existingItem.id == updatedItem.id) {
                    existingItem.merge(updatedItem);
                    return;
                }
            }
        }
    }
}
