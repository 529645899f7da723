/*
 * Works out the refresh time for one channel id and posts a ScheduledSwitchTask carrying it
 * through ThreadManager (type 2). A sub-channel of the current channel reads its own stored time
 * and falls back to the database. Any other id takes the larger of its channel order value and its
 * model refresh time.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.channelmodel.ChannelListModel;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelModel;
import com.uc.application.infoflow.model.database.ChannelDatabase;
import com.uc.util.base.thread.ThreadManager;

import java.util.Iterator;

final class RefreshTimeTask implements Runnable {
    final ChannelController controller;
    final long channelId;

    RefreshTimeTask(ChannelController channelController, long channelId) {
        this.controller = channelController;
        this.channelId = channelId;
    }

    @Override
    public final void run() {
        ChannelItem currentChannel = ChannelController.findCurrentChannel(this.controller);
        boolean isSubChannel = false;
        // Only the current channel's sub-channels are searched. These all go to the else branch:
        // the current channel's own id, a null current channel, or a channel with no sub-channels.
        if (currentChannel != null && this.channelId != currentChannel.id && currentChannel.subChannels != null && !currentChannel.subChannels.isEmpty()) {
            Iterator it = currentChannel.subChannels.iterator();
            while (it.hasNext()) {
                if (((ChannelItem) it.next()).id == this.channelId) {
                    isSubChannel = true;
                    break;
                }
            }
        }
        long refreshTime;
        // isSubChannel can only be true when currentChannel was non-null, so reading
        // currentChannel.id below is guarded.
        if (isSubChannel) {
            InfoFlowChannelModel channelModel = InfoFlowChannelModel.getInstance();
            long parentId = currentChannel.id;
            refreshTime = channelModel.getRefreshTimeOrZero(this.channelId);
            // A value of 0 or less falls back to the database copy of this sub-channel's time.
            if (refreshTime <= 0) {
                refreshTime = ChannelDatabase.getInstance().queryChannelRefreshTime(1, this.channelId);
            }
        } else {
            // Example: a channel order of 5 and a model refresh time of 1000 give 1000.
            refreshTime = Math.max(ChannelListModel.getInstance().getChannelOrder(this.channelId), InfoFlowChannelModel.getInstance().getRefreshTime(this.channelId));
        }
        ThreadManager.post(2, new ScheduledSwitchTask(this, refreshTime));
    }
}
