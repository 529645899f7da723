/*
 * Receives a channel list from the model's load and fetch paths.
 */
package com.uc.application.infoflow.model.channelmodel;

import java.util.List;

public interface IInfoFlowChannelListDataCallback {
    void onChannelListData(List list);
}
