/*
 * Receives the channel SDK's match result and passes it to WaStatTracker for reporting; the
 * MainWindowHandler passed in is stored at construction.
 */
package com.uc.infoflow.qiqu;

import com.uc.channelsdk.activation.export.Bridge;
import com.uc.channelsdk.activation.export.ChannelMatchResult;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;

final class ChannelMatchCallback extends Bridge.ChannelMatchHandler {
    final MainWindowHandler callback;

    ChannelMatchCallback(MainWindowHandler callback) {
        this.callback = callback;
    }

    @Override
    public final void onChannelMatched(ChannelMatchResult result) {
        WaStatTracker.getInstance();
        WaStatTracker.reportChannelMatch(result);
    }
}
