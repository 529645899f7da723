/*
 * Runnable that waits for the picker's scroll to stop and then snaps it to the nearest item. It
 * polls every 50 ms, comparing the offset with the one stored on the last poll. While they differ
 * it reports state 2 and posts itself again. Once they match it selects an index, smooth-scrolls
 * the remainder and reports state 0.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.util.base.thread.ThreadManager;

final class ScrollSettleRunnable implements Runnable {
    final PickerHorizontalScrollView scrollView;

    ScrollSettleRunnable(PickerHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        // With scrolling turned off, returning without reposting ends the polling loop.
        if (this.scrollView.scrollEnabled) {
            if (this.scrollView.getScrollX() == this.scrollView.lastScrollX) {
                ThreadManager.removeRunnable(this);
                int num;
                int rest;
                // Integer division: index of the item left of the current position
                int i = Math.round(this.scrollView.getScrollX() / this.scrollView.itemWidth);

                if (this.scrollView.getScrollX() < this.scrollView.centerOffset) {
                    num = this.scrollView.getScrollX() % this.scrollView.itemWidth;
                } else {
                    // Past centerOffset the remainder is measured from centerOffset, shifted by
                    // two thirds of textMargin, instead of from zero.
                    num = (this.scrollView.getScrollX() - this.scrollView.centerOffset + ((this.scrollView.textMargin * 2) / 3)) % this.scrollView.itemWidth;
                }

                // Nearer the left item, scroll back by num; otherwise move on to the next item and
                // select it. Example: itemWidth 120 and scrollX 250 below centerOffset give i 2,
                // num 10, rest -10; scrollX 300 gives num 60, so rest 60 and i 3.
                if (num < this.scrollView.itemWidth / 2) {
                    rest = -num;
                } else {
                    rest = this.scrollView.itemWidth - num;
                    i++;
                }

                this.scrollView.selectIndex(i);
                // A stat event is reported only when a snap movement is actually needed.
                if (rest != 0) {
                    this.scrollView.smoothScrollBy(rest, 0);

                    WaStatTracker.getInstance();
                    WaStatTracker.reportInteractionClick(1, this.scrollView.statTag);
                }
                ((PickerHorizontalScrollView.OnPickerHorizontalScrollListener) this.scrollView.scrollListener).onScrollStateChanged(this.scrollView, 0);
                return;
            }
            ((PickerHorizontalScrollView.OnPickerHorizontalScrollListener) this.scrollView.scrollListener).onScrollStateChanged(this.scrollView, 2);
            this.scrollView.lastScrollX = this.scrollView.getScrollX();
            ThreadManager.postDelayed(2, this, 50);
        }
    }
}
