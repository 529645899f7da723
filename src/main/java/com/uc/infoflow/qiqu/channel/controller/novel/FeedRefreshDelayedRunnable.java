/*
 * Calls refreshNovelState on its controller. NovelFeedController posts it with a delay of 200
 * after attaching its view.
 */
package com.uc.infoflow.qiqu.channel.controller.novel;

final class FeedRefreshDelayedRunnable implements Runnable {

    final NovelFeedController owner;

    FeedRefreshDelayedRunnable(NovelFeedController novelFeedController) {
        this.owner = novelFeedController;
    }

    @Override
    public final void run() {
        owner.refreshNovelState();
    }
}
