package com.uc.application.infoflow.model.channelmodel;

import java.util.ArrayList;
import java.util.List;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.database.DatabaseQueryTask;

final class ChannelListDbFallbackCallback extends DatabaseQueryTask {
    final InfoFlowChannelModel model;
    final boolean raw;
    final IInfoFlowChannelListDataCallback callback;

    ChannelListDbFallbackCallback(InfoFlowChannelModel infoFlowChannelModel, boolean z, IInfoFlowChannelListDataCallback iInfoFlowChannelListDataCallback) {
        this.model = infoFlowChannelModel;
        this.raw = z;
        this.callback = iInfoFlowChannelListDataCallback;
    }

    @Override
    public final void onChannelListLoaded(List list) {
        // If the database is empty, it falls back to the hardcoded kind-0 channels and saves
        // copies of them. It also clears the daily-check key, so the next day check triggers a
        // request.
        if (list == null || list.size() <= 0) {
            list = model.store.loadHardcodedChannels(0);
            List arrayList = new ArrayList();
            for (ChannelItem item : (List<ChannelItem>) list) {
                arrayList.add(item.copy());
            }
            model.saveChannelList(arrayList, null);
            ClientConfigHolder.getInstance().getModelCallback().setStringValue("06364AA121710B2B4E1E3CAD29703D4F", "");
        }
        if (this.raw) {
            model.notifyRawChannelList(list, model.wrapCallback(this.callback));
        } else {
            model.notifyChannelList(list, model.wrapCallback(this.callback));
        }
    }
}
