/*
 * Delivers ChannelListModel's stored list from the database. A null or empty result is replaced
 * with loadHardcodedChannels(1); copies of those are saved with no callback, and the config value
 * under the key that handleChannelResponse marks is cleared. The list then goes to
 * notifyRawChannelList or notifyChannelList according to raw, with the caller's callback
 * unwrapped.
 */
package com.uc.application.infoflow.model.channelmodel;

import java.util.ArrayList;
import java.util.List;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.database.DatabaseQueryTask;

final class LocalChannelDbCallback extends DatabaseQueryTask {
    final ChannelListModel model;
    final boolean raw;
    final IInfoFlowChannelListDataCallback callback;

    LocalChannelDbCallback(ChannelListModel channelListModel, boolean raw, IInfoFlowChannelListDataCallback callback) {
        this.model = channelListModel;
        this.raw = raw;
        this.callback = callback;
    }

    @Override
    public final void onChannelListLoaded(List list) {
        if (list == null || list.size() <= 0) {
            list = model.store.loadHardcodedChannels(1);
            List copies = new ArrayList();
            for (ChannelItem item : (List<ChannelItem>) list) {
                copies.add(item.copy());
            }
            model.saveChannelList(copies, null);
            ClientConfigHolder.getInstance().getModelCallback().setStringValue("9C3326FF7BC219BE5EAC14BEC04963B0", "");
        }
        // The caller is notified with the hardcoded items themselves, not the saved copies.
        if (this.raw) {
            model.notifyRawChannelList(list, this.callback);
        } else {
            model.notifyChannelList(list, this.callback);
        }
    }
}
