/*
 * Singleton holding the channel list requested with tab=video. fetchChannelList answers from the
 * in-memory RecommendChannelModel store when it has channels; otherwise it loads from
 * ChannelDatabase with id 2 through LocalChannelDbCallback. When isNewDay reports true for its
 * date key, loadIfNeeded sends a network request whose listener calls handleChannelResponse, which
 * saves the channels and sets dataLoaded. Channel order times are read from the store first and
 * fall back to the database, and updates write to both.
 */
package com.uc.application.infoflow.model.channelmodel;

import java.util.ArrayList;
import java.util.List;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channel.ChannelListResponse;
import com.uc.application.infoflow.model.database.ChannelDatabase;
import com.uc.application.infoflow.model.network.api.ApiClient;
import com.uc.application.infoflow.model.network.api.ApiRequest;

public final class ChannelListModel extends ChannelModelBase {
    private static ChannelListModel instance;
    /**
     * Set to true after a non-null network response is handled; nothing here resets it.
     */
    public boolean dataLoaded = false;

    private ChannelListModel() {
        this.store = new RecommendChannelModel();
    }

    public static ChannelListModel getInstance() {
        if (instance == null) {
            instance = new ChannelListModel();
        }
        return instance;
    }

    @Override
    public final void fetchChannelList(boolean raw, IInfoFlowChannelListDataCallback iInfoFlowChannelListDataCallback) {
        List channels;
        if (this.store.isChannelListEmpty()) {
            // With an empty store the callback is answered later by LocalChannelDbCallback, which
            // substitutes hardcoded channels if the database has none. A null callback still
            // triggers the load.
            ChannelDatabase.getInstance().loadChannelList(2, new LocalChannelDbCallback(this, raw, iInfoFlowChannelListDataCallback), false);
            return;
        }
        // With channels already in memory, a null callback makes this call a no-op.
        if (iInfoFlowChannelListDataCallback != null) {
            if (raw) {
                channels = getRawChannelList();
            } else {
                channels = getChannelList();
            }
            iInfoFlowChannelListDataCallback.onChannelListData(channels);
        }
    }

    public final void saveChannelList(List list, IInfoFlowChannelListDataCallback iInfoFlowChannelListDataCallback) {
        ChannelDatabase.getInstance().saveChannelList(2, list, new ChannelListDbCallback(this, iInfoFlowChannelListDataCallback));
    }

    public final long getChannelOrder(long channelId) {
        long refreshTime = this.store.getRefreshTime(channelId);
        // A non-positive value from the store counts as missing. For example, 0 in memory leads to
        // a database lookup for the same channel.
        return refreshTime <= 0 ? ChannelDatabase.getInstance().queryChannelRefreshTime(2, channelId) : refreshTime;
    }

    public final void updateChannelOrder(long channelId, long refreshTime) {
        // Zero or negative times are ignored, so neither the store nor the database is written for
        // them.
        if (refreshTime > 0) {
            this.store.setRefreshTime(channelId, refreshTime);
            ChannelDatabase.getInstance().updateChannelRefreshTime(2, channelId, refreshTime);
        }
    }

    public final boolean loadIfNeeded(IInfoFlowChannelListDataCallback iInfoFlowChannelListDataCallback) {
        if (isNewDay("9C3326FF7BC219BE5EAC14BEC04963B0")) {
            return requestChannelList(iInfoFlowChannelListDataCallback);
        }
        return false;
    }

    public final boolean requestChannelList(IInfoFlowChannelListDataCallback iInfoFlowChannelListDataCallback) {
        ApiRequest request = new ApiRequest();
        request.addParam("tab=", "video");
        return ApiClient.sendRequest(request, 0, new ChannelListResponseListener(this, iInfoFlowChannelListDataCallback));
    }

    final void handleChannelResponse(ChannelListResponse channelListResponse, IInfoFlowChannelListDataCallback iInfoFlowChannelListDataCallback) {
        List channelIds;
        // The date is marked before the null check, so even a response that yields null counts as
        // today's fetch.
        markDateChecked("9C3326FF7BC219BE5EAC14BEC04963B0");
        if (channelListResponse != null) {
            channelIds = new ArrayList();
            List list = channelListResponse.channels;
            if (list != null && list.size() > 0) {
                for (ChannelItem channelItem : (List<ChannelItem>) channelListResponse.channels) {
                    channelIds.add(Long.valueOf(channelItem.id));
                }
            }
            // Saves the response list even when it is null or empty. The caller's callback is
            // handed on through ChannelListDbCallback.
            saveChannelList(channelListResponse.channels, iInfoFlowChannelListDataCallback);
            // The flag under this key is cleared when the first response is handled. Later
            // responses find it false and skip the write.
            if (ClientConfigHolder.getInstance().getModelCallback().getBooleanValue("7710A756831F452EBE7130D3D41C8F1C", true)) {
                ClientConfigHolder.getInstance().getModelCallback().setBooleanValue("7710A756831F452EBE7130D3D41C8F1C", false);
            }
            this.dataLoaded = true;
        }
    }
}
