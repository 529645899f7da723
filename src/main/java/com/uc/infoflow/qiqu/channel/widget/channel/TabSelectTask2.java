/*
 * When run, requests an article refresh for the given tab and then stamps the tab's
 * lastRefreshTime with the current time in milliseconds.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

public final class TabSelectTask2 implements Runnable {
    final InfoFlowChannelContentTab mTab;
                final int mType;

    public TabSelectTask2(InfoFlowChannelContentTab aTab, int aType) {
        mTab = aTab;
        mType = 4;
    }

    @Override
    public final void run() {
                        InfoFlowChannelContentTab.requestArticleRefresh(mTab);
        mTab.lastRefreshTime = System.currentTimeMillis();
    }
}
