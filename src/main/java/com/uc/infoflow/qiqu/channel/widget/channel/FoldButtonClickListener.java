package com.uc.infoflow.qiqu.channel.widget.channel;

import android.view.View;

/**
 * Tap on the home page's fold button: the current channel's list goes back to its top, where the
 * folded article is, and the button goes away.
 */
public final class FoldButtonClickListener implements View.OnClickListener {
    final ChannelController owner;

    public FoldButtonClickListener(ChannelController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View view) {
        View currentTab = this.owner.getCurrentTabView();
        if (currentTab instanceof InfoFlowChannelContentTab) {
            ((InfoFlowChannelContentTab) currentTab).scrollToTop();
        }
        this.owner.hideFoldButton();
    }
}
