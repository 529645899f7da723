/*
 * Process-wide channel model that serves channel lists through a chain of filters and writes
 * channel changes both to the in-memory LocalChannelStore and to ChannelDatabase, mostly by
 * posting messages to the database handler. Reads go to the store first: fetchChannelList answers
 * from memory when it has channels and otherwise loads from the database. Refresh times go to the
 * store and then the database, except for channel 100000, whose time lives in the client config
 * behind a field cache. Network fetches of the channel list are gated by a per-day config stamp,
 * and their responses are saved, sent to the database and flagged through hasPendingChanges.
 */
package com.uc.application.infoflow.model.channelmodel;

import android.os.Bundle;
import android.os.Message;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channel.ChannelListResponse;
import com.uc.application.infoflow.model.database.ChannelDatabase;
import com.uc.application.infoflow.model.database.ChannelDbRequest;
import com.uc.application.infoflow.model.network.api.ApiClient;
import com.uc.application.infoflow.model.network.api.ApiRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class InfoFlowChannelModel extends ChannelModelBase {

    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static InfoFlowChannelModel instance;
    /**
     * Zero or less means not loaded yet, so the next read for channel 100000 goes to the client
     * config.
     */
    private long cachedRecommendRefreshTime = 0;
    public boolean hasPendingChanges = false;
    public List filters = new ArrayList();

    public InfoFlowChannelModel() {
        this.store = new LocalChannelStore();
    }

    public static InfoFlowChannelModel getInstance() {
        if (instance == null) {
            instance = new InfoFlowChannelModel();
        }
        return instance;
    }

    /**
     * Each filter receives the previous filter's output, so the order of filters matters; a null
     * or empty list is returned untouched without running any filter.
     */
    final List filter(List list) {
        if (list != null && list.size() > 0) {
            Iterator it = this.filters.iterator();
            while (it.hasNext()) {
                list = ((IChannelFilter) it.next()).filter(list);
            }
        }
        return list;
    }

    final IInfoFlowChannelListDataCallback wrapCallback(final IInfoFlowChannelListDataCallback original) {
        return new FilteredChannelListCallback(this, original);
    }

    @Override
    public final String getChannelName(long channelId) {
        return store.getChannelName(channelId);
    }

    @Override
    public final List getChannelList() {
        // Every list read through this model, including isChannelFixed and findChannelId, sees the
        // filtered result.
        return filter(super.getChannelList());
    }

    @Override
    public final void requestChannels(IInfoFlowChannelListDataCallback callback) {
        super.requestChannels(wrapCallback(callback));
    }

    @Override
    public final void reloadChannels(IInfoFlowChannelListDataCallback callback) {
        super.reloadChannels(wrapCallback(callback));
    }

    @Override
    public final void fetchChannelList(final boolean forceLoad, IInfoFlowChannelListDataCallback callback) {
        if (!store.isChannelListEmpty()) {
            if (callback != null) {
                callback.onChannelListData(forceLoad ? getRawChannelList() : getChannelList());
            }
        } else {
            ChannelDatabase.getInstance().loadChannelList(1, new ChannelListDbFallbackCallback(this, forceLoad, callback), false);
        }
    }

    /**
     * Queues the database change for copies of all given channels, then deletes stored articles
     * only for channels that are not fixed, and finally clears the config flag if it is still set.
     */
    public final void removeChannels(List channels, IInfoFlowChannelListDataCallback callback) {
        List copies = new ArrayList();
        for (ChannelItem channelItem : (List<ChannelItem>) channels) {
            copies.add(channelItem.copy());
        }
        ChannelDatabase instance = ChannelDatabase.getInstance();
        ChannelItemsDbCallback callback2 = new ChannelItemsDbCallback(this, callback);
        ChannelDbRequest request = new ChannelDbRequest();
        request.callback = callback2;
        request.payload = copies;
        Message msg = Message.obtain();
        msg.what = 10;
        msg.obj = request;
        msg.arg1 = 1;
        instance.handler.sendMessage(msg);

        List nonFixedChannels = new ArrayList();
        for (ChannelItem channelItem : (List<ChannelItem>) channels) {
            if (!channelItem.fixed) {
                nonFixedChannels.add(channelItem);
            }
        }
        deleteChannelsById(nonFixedChannels);

        // The flag is written only while it still reads true (its default), so repeat calls cost
        // one read.
        if (ClientConfigHolder.getInstance().getModelCallback().getBooleanValue("FE9DEF275685FE2CDEEB15C717D93C62", true)) {
            ClientConfigHolder.getInstance().getModelCallback().setBooleanValue("FE9DEF275685FE2CDEEB15C717D93C62", false);
        }
    }

    public final void saveChannelList(final List channels, IInfoFlowChannelListDataCallback callback) {
        ChannelDatabase.getInstance().saveChannelList(1, channels, new ChannelItemsDbFallbackCallback(this, callback));
    }

    public final void updateChannel(ChannelItem channelItem, int flags) {
        ((LocalChannelStore) this.store).updateChannelItem(channelItem);
        ChannelDatabase instance = ChannelDatabase.getInstance();
        Message msg = Message.obtain();
        msg.what = 35;
        msg.obj = channelItem;
        msg.arg1 = flags;
        instance.handler.sendMessage(msg);
    }

    /**
     * For example, a channel missing from the store yields -1, which is not above zero, so the
     * database is asked. For 100000 the config value is read only while the cache is zero or less.
     */
    public final long getRefreshTime(long channelId) {
        long refreshTime;
        // Channel 100000 keeps its refresh time in the client config, not in the store or database.
        if (100000 == channelId) {
            if (this.cachedRecommendRefreshTime <= 0) {
                this.cachedRecommendRefreshTime = ClientConfigHolder.getInstance().getModelCallback().getLongValue("3d753d4642716be5fd3b68722801c76f", 0);
            }
            refreshTime = this.cachedRecommendRefreshTime;
        } else {
            refreshTime = store.getRefreshTime(channelId);
            if (refreshTime <= 0) {
                refreshTime = ChannelDatabase.getInstance().queryChannelRefreshTime(1, channelId);
            }
        }
        return refreshTime;
    }

    /**
     * Same as getRefreshTime but never consults the database: a missing or non-positive store
     * value comes back as 0.
     */
    public final long getRefreshTimeOrZero(long channelId) {
        long refreshTime;
        if (100000 == channelId) {
            if (this.cachedRecommendRefreshTime <= 0) {
                this.cachedRecommendRefreshTime = ClientConfigHolder.getInstance().getModelCallback().getLongValue("3d753d4642716be5fd3b68722801c76f", 0);
            }
            refreshTime = this.cachedRecommendRefreshTime;
        } else {
            refreshTime = store.getRefreshTime(channelId);
            if (refreshTime <= 0) {
                refreshTime = 0;
            }
        }
        return refreshTime;
    }

    public final void setRefreshTime(long channelId, long refreshTime) {
        // Non-positive times are ignored, so a refresh time can never be reset to zero through
        // this method.
        if (refreshTime > 0) {
            if (100000 == channelId) {
                this.cachedRecommendRefreshTime = refreshTime;
                ClientConfigHolder.getInstance().getModelCallback().setLongValue("3d753d4642716be5fd3b68722801c76f", this.cachedRecommendRefreshTime);
            } else {
                store.setRefreshTime(channelId, refreshTime);
                ChannelDatabase.getInstance().updateChannelRefreshTime(1, channelId, refreshTime);
            }
        }
    }

    /**
     * An empty list sends no delete; otherwise all ids go to the database in one call.
     */
    private static void deleteChannelsById(List channels) {
        if (!channels.isEmpty()) {
            long[] ids = new long[channels.size()];
            for (int i = 0; i < channels.size(); i++) {
                ids[i] = ((ChannelItem) channels.get(i)).id;
            }
            ChannelDatabase.getInstance().deleteChannelArticles(ids);
        }
    }

    @Override
    public final String getChannelListCacheKey() {
        // Its value is passed to the store's buildChannelList; when it is empty, channel 200 is
        // left out of the built list.
        return ClientConfigHolder.getInstance().getModelCallback().getStringValue("abfeba5562a7547b5a4e35c962c07eec", "");
    }

    public final boolean requestQiquChannel(IInfoFlowChannelItemUpdateCallback callback) {
        // Sends at most one request per day as stamped under this key and returns false without a
        // request otherwise; when sent, the result is whatever ApiClient.sendRequest reports.
        return isNewDay("A3DFCBA798EE3E0127A2D18E4DA3D191")
                ? ApiClient.sendRequest(ApiRequest.newDefault(),
                        ClientConfigHolder.getInstance().getModelCallback().getQiquChannelID(), new ChannelItemUpdateResponseListener(this, callback))
                : false;
    }

    public final boolean requestDailyChannels(IInfoFlowChannelListDataCallback callback) {
        // Shares its day stamp with handleChannelListResponse, which writes it once a response
        // arrives.
        return isNewDay("06364AA121710B2B4E1E3CAD29703D4F") ? requestNetworkChannels(callback) : false;
    }

    public final boolean requestNetworkChannels(final IInfoFlowChannelListDataCallback callback) {
        return ApiClient.sendRequest(ApiRequest.newDefault(), 0, new ChannelItemsResponseListener(this, callback));
    }

    final void handleChannelListResponse(ChannelListResponse response, IInfoFlowChannelListDataCallback callback) {
        // Stamped before the null check, so even a null response stops further daily requests for
        // today.
        markDateChecked("06364AA121710B2B4E1E3CAD29703D4F");
        if (response != null) {
            List channelIds = new ArrayList();
            if (response.channels != null && response.channels.size() > 0) {
                Iterator it = response.channels.iterator();
                while (it.hasNext()) {
                    ChannelItem channelItem = (ChannelItem) it.next();
                    channelIds.add(Long.valueOf(channelItem.id));
                }
                // 100000 is appended only when the response has channels, so an empty response
                // sends no id list to the database.
                channelIds.add(Long.valueOf(100000));
            }
            // Runs even when response.channels is null or empty; the save result reaches the
            // caller through ChannelItemsDbFallbackCallback.
            saveChannelList(response.channels, callback);
            if (!channelIds.isEmpty()) {
                ChannelDatabase instance = ChannelDatabase.getInstance();
                Message msg = Message.obtain();
                msg.what = 17;
                msg.obj = channelIds;
                instance.handler.sendMessage(msg);
            }
            if (ClientConfigHolder.getInstance().getModelCallback().getBooleanValue("FE9DEF275685FE2CDEEB15C717D93C62", true)) {
                ClientConfigHolder.getInstance().getModelCallback().setBooleanValue("FE9DEF275685FE2CDEEB15C717D93C62", false);
            }
            this.hasPendingChanges = true;
        }
    }

    public final long findChannelId(long sourceId) {
        // Uses the filtered list, so a channel removed by a filter is never found; -1 means no
        // channel matched.
        List list = getChannelList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ChannelItem channelItem = (ChannelItem) list.get(i);
                if (channelItem != null && channelItem.matches(sourceId)) {
                    return channelItem.id;
                }
            }
        }
        return -1;
    }

    public final void saveRefreshTime(long parentId, long childId, long refreshTime) {
        // Like setRefreshTime, but the database write is queued with both the parent and
        // sub-channel ids in a Bundle; non-positive times are ignored.
        if (refreshTime > 0) {
            if (100000 == childId) {
                this.cachedRecommendRefreshTime = refreshTime;
                ClientConfigHolder.getInstance().getModelCallback().setLongValue("3d753d4642716be5fd3b68722801c76f", this.cachedRecommendRefreshTime);
            } else {
                store.setRefreshTime(childId, refreshTime);
                ChannelDatabase instance = ChannelDatabase.getInstance();
                Message msg = Message.obtain();
                msg.what = 36;
                Bundle bundle = new Bundle();
                bundle.putLong("id", parentId);
                bundle.putLong("sub_id", childId);
                bundle.putLong("refresh_time", refreshTime);
                msg.obj = bundle;
                instance.handler.sendMessage(msg);
            }
        }
    }
}
