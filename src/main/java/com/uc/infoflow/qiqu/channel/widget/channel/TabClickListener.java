/*
 * Forwards a click on a channel content tab to its observer as action 19; the click is dropped
 * when no observer is set.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final InfoFlowChannelContentTab tab;

    TabClickListener(InfoFlowChannelContentTab infoFlowChannelContentTab) {
        this.tab = infoFlowChannelContentTab;
    }

    @Override
    public final void onClick(View view) {
        if (this.tab.observer != null) {
            this.tab.observer.handleAction(19, null, null);
        }
    }
}
