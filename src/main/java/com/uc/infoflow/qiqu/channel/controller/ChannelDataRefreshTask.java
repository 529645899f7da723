/*
 * Runnable that asks the shared ChannelListModel for the channel list. It does so only if one of
 * two system permissions is granted, the network is available, and the model has not yet loaded
 * its data.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.channelmodel.ChannelListModel;
import com.uc.application.infoflow.model.channelmodel.IInfoFlowChannelListDataCallback;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.SystemPermissionUtil;

final class ChannelDataRefreshTask implements Runnable {
    final ChannelTabController controller;

    ChannelDataRefreshTask(ChannelTabController channelTabController) {
        this.controller = channelTabController;
    }

    @Override
    public final void run() {
        if ((SystemPermissionUtil.checkPrimaryPermission(this.controller.mContext) || SystemPermissionUtil.checkSecondaryPermission(this.controller.mContext)) && NetworkUtil.isNetworkAvailable()) {
            ChannelListModel channelListModel = ChannelListModel.getInstance();
            IInfoFlowChannelListDataCallback createChannelListCallback = this.controller.createChannelListCallback();
            // Skipping when dataLoaded is set stops repeated runs from sending duplicate requests
            // once the list has arrived, although a new callback is still built each time.
            if (!channelListModel.dataLoaded) {
                channelListModel.requestChannelList(createChannelListCallback);
            }
        }
    }
}
