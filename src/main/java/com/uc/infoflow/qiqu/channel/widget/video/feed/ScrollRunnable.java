/*
 * Runs a deferred snap that VideoRecyclerView.I posts: it records the target as the current
 * position first, then smooth-scrolls horizontally by the distance getScrollDistance gives for
 * that target.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

final class ScrollRunnable implements Runnable {
    final VideoRecyclerView recyclerView;
    final int targetPosition;

    ScrollRunnable(VideoRecyclerView videoRecyclerView, int i) {
        this.recyclerView = videoRecyclerView;
        this.targetPosition = i;
    }

    @Override
    public final void run() {
        this.recyclerView.mCurrentPosition = this.targetPosition;
        this.recyclerView.smoothScrollBy(this.recyclerView.getScrollDistance(this.targetPosition), 0);
    }
}
