/*
 * Sets the recycler view's current position to the target first, then smooth-scrolls it
 * horizontally by the offset that getScrollOffset returns for that target.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

final class ScrollToPositionTask implements Runnable {
    final PlayingRecyclerView listView;
    final int position;

    ScrollToPositionTask(PlayingRecyclerView listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    @Override
    public final void run() {
        this.listView.mCurrentPosition = this.position;
        this.listView.smoothScrollBy(this.listView.getScrollOffset(this.position), 0);
    }
}
