/*
 * Calls refreshNovelState on its controller, like FeedRefreshDelayedRunnable, but it is public, so
 * it can be built outside this package.
 */
package com.uc.infoflow.qiqu.channel.controller.novel;

public final class FeedRefreshRunnable implements Runnable {

    final NovelFeedController owner;

    public FeedRefreshRunnable(NovelFeedController novelFeedController) {
        this.owner = novelFeedController;
    }

    @Override
    public final void run() {
        owner.refreshNovelState();
    }
}
