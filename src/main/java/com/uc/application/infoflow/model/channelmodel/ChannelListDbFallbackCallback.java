/*
 * Delivers InfoFlowChannelModel's stored channel list, substituting defaults when storage has
 * none. A null or empty result is replaced by the store's loadHardcodedChannels(0), copies of
 * those are written back, and a config value is cleared. The list then goes to the raw or normal
 * notify method with the wrapped callback.
 */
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

    ChannelListDbFallbackCallback(InfoFlowChannelModel infoFlowChannelModel, boolean raw, IInfoFlowChannelListDataCallback callback) {
        this.model = infoFlowChannelModel;
        this.raw = raw;
        this.callback = callback;
    }

    @Override
    public final void onChannelListLoaded(List list) {
        if (list == null || list.size() <= 0) {
            list = model.store.loadHardcodedChannels(0);
            // Saves the results of item.copy() rather than the items being notified. It passes a
            // null callback, so the save reports to no one.
            List copies = new ArrayList();
            for (ChannelItem item : (List<ChannelItem>) list) {
                copies.add(item.copy());
            }
            model.saveChannelList(copies, null);
            ClientConfigHolder.getInstance().getModelCallback().setStringValue("06364AA121710B2B4E1E3CAD29703D4F", "");
        }
        if (this.raw) {
            model.notifyRawChannelList(list, model.wrapCallback(this.callback));
        } else {
            model.notifyChannelList(list, model.wrapCallback(this.callback));
        }
    }
}
