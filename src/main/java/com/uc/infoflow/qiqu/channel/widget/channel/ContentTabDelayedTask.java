/*
 * A runnable for ThreadHelper that calls notifyScrollState on its content tab when it runs.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import com.uc.application.infoflow.model.util.ThreadHelper;

final class ContentTabDelayedTask extends ThreadHelper.BaseRunnable {
    final InfoFlowChannelContentTab contentTab;

    ContentTabDelayedTask(InfoFlowChannelContentTab tab) {
        this.contentTab = tab;
    }

    @Override
    public final void run() {
        contentTab.notifyScrollState();
    }
}
