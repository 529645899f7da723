/*
 * Reads the channel's refresh time from InfoFlowChannelModel and posts a DelayedLoadRunnable
 * carrying it through ThreadManager.post with type 2, which then calls the FloatingView.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelModel;
import com.uc.util.base.thread.ThreadManager;

final class ChannelTimeRunnable implements Runnable {
    final long channelId;
    final FloatingView host;

    ChannelTimeRunnable(FloatingView view, long j) {
        host = view;
        channelId = j;
    }

    @Override
    public final void run() {
        ThreadManager.post(2, new DelayedLoadRunnable(this, InfoFlowChannelModel.getInstance().getRefreshTime(channelId)));
    }
}
