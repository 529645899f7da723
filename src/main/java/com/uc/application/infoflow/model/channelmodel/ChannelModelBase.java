/*
 * Shared channel-model logic that keeps channels in a ChannelStoreBase set by the subclass, builds
 * lists from it and hands them to callbacks. Lookups go through getChannelList, which passes the
 * subclass's cache-key string to the store's buildChannelList. requestChannels and reloadChannels
 * both route to fetchChannelList, which subclasses override. The notify methods first make the
 * store hold the given list with its recommend channel in place. isNewDay and markDateChecked pair
 * up to run work at most once per calendar day for each config key.
 */
package com.uc.application.infoflow.model.channelmodel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;

public class ChannelModelBase {

    /**
     * Assigned by subclass constructors; every method here dereferences it, so it must be set
     * before first use.
     */
    protected ChannelStoreBase store;

    public List getChannelList() {
        String cachedChannelListStr = getChannelListCacheKey();
        return this.store.buildChannelList(cachedChannelListStr);
    }

    public final boolean isChannelFixed(long channelId) {
        for (ChannelItem channelItem : (List<ChannelItem>) getChannelList()) {
            if (channelItem.id == channelId && channelItem.fixed) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the id is one of this model's channels (the video cards ask whether their channel
     * is a video channel).
     */
    public final boolean hasChannel(long channelId) {
        for (ChannelItem channelItem : (List<ChannelItem>) getChannelList()) {
            if (channelItem.id == channelId) {
                return true;
            }
        }
        return false;
    }

    public String getChannelName(long channelId) {
        return this.store.getChannelName(channelId);
    }

    public void requestChannels(IInfoFlowChannelListDataCallback callback) {
        fetchChannelList(true, callback);
    }

    public void reloadChannels(IInfoFlowChannelListDataCallback callback) {
        fetchChannelList(false, callback);
    }

    protected void fetchChannelList(boolean loadLocalFirst, IInfoFlowChannelListDataCallback callback) {
    }

    protected final void notifyChannelList(List channels, IInfoFlowChannelListDataCallback callback) {
        // Replaces the store's contents through the store's ensureRecommendChannel, so the
        // callback then sees a list built from the new data.
        ensureRecommendChannel(channels);
        if (callback != null) {
            callback.onChannelListData(getChannelList());
        }
    }

    protected final void notifyRawChannelList(List channels, IInfoFlowChannelListDataCallback callback) {
        ensureRecommendChannel(channels);
        if (callback != null) {
            callback.onChannelListData(this.store.toChannelItemList());
        }
    }

    private void ensureRecommendChannel(List channels) {
        this.store.ensureRecommendChannel(channels);
    }

    protected final List getRawChannelList() {
        return this.store.toChannelItemList();
    }

    // True when the key was not stamped with today's month and day.
    protected static boolean isNewDay(String configKey) {
        String today = getDateFormat().format(new Date());
        String cachedDay = ClientConfigHolder.getInstance().getModelCallback().getStringValue(configKey, "");
        return !today.equals(cachedDay);
    }

    protected static void markDateChecked(String configKey) {
        String today = getDateFormat().format(new Date());
        ClientConfigHolder.getInstance().getModelCallback().setStringValue(configKey, today);
    }

    private static SimpleDateFormat getDateFormat() {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared across
        // threads; the "MM-dd" pattern holds no year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        return dateFormat;
    }

    protected String getChannelListCacheKey() {
        return null;
    }
}
