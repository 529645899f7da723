/*
 * Runs once a scroll animation's time is up. After a next (0) or previous (1) move it makes the
 * next onLayout re-centre the pages, while a snap-back (2) needs nothing.
 */
package com.uc.infoflow.qiqu.channel.widget.gallery;

final class CarouselScrollEndRunnable implements Runnable {
    final CarouselView carousel;
    final int mode;

    CarouselScrollEndRunnable(CarouselView view, int i) {
        this.carousel = view;
        this.mode = i;
    }

    @Override
    public final void run() {
        if (mode == 0 || mode == 1) {
            carousel.pendingLayout = true;
            carousel.requestLayout();
        }

    }
}
