/*
 * Runnable that scrolls the picker to a fixed index when run, so a scroll to that index can be
 * posted and run later.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

final class ScrollToIndexRunnable implements Runnable {
    final int index;
    final PickerHorizontalScrollView scrollView;

    ScrollToIndexRunnable(PickerHorizontalScrollView scrollView, int index) {
        this.scrollView = scrollView;
        this.index = index;
    }

    @Override
    public final void run() {
        this.scrollView.scrollToIndex(this.index);
    }
}
