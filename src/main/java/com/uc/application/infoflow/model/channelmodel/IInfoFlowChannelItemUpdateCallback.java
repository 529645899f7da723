/*
 * Receives the single channel item after the model's updateChannel has run.
 */
package com.uc.application.infoflow.model.channelmodel;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;

public interface IInfoFlowChannelItemUpdateCallback {
    void onChannelItemUpdateFinished(ChannelItem channelItem);
}
