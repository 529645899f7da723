package com.uc.infoflow.qiqu.channel.widget.interest;

/**
 * Posts a panel refresh by calling the static submitSelectedTags on the stored window.
 */
final class InterestPanelRefreshTask implements Runnable {

    final InterestSimpleWindow panel;

    InterestPanelRefreshTask(InterestSimpleWindow panel) {
        super();
        this.panel = panel;
    }

    public final void run() {
        InterestSimpleWindow.submitSelectedTags(panel);
    }
}
