/*
 * Looks up a channel's ordering time and its own refresh time, keeps the later one, and posts a
 * ChannelRefreshTask4 carrying that time and this task on ThreadManager queue 2.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import com.uc.application.infoflow.model.channelmodel.ChannelListModel;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelModel;
import com.uc.util.base.thread.ThreadManager;

final class ChannelLoadTask implements Runnable {
    final InfoFlowChannelWindow mWindow;
    final long mChannelId;

        ChannelLoadTask(InfoFlowChannelWindow window, long channelId) {
        mWindow = window;
        mChannelId = channelId;
    }

    @Override
    public final void run() {
        long orderTime = ChannelListModel.getInstance().getChannelOrder(mChannelId);
        long ownTime = InfoFlowChannelModel.getInstance().getRefreshTime(mChannelId);
        // The later of the two times wins, so order time 100 and refresh time 250 give 250.
        long localTime = Math.max(orderTime, ownTime);

        ThreadManager.post(2, new ChannelRefreshTask4(this, localTime));
    }
}
