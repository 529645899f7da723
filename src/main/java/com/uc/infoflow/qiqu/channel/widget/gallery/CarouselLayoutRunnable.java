/*
 * Re-reads the carousel's child count and re-places its five visible pages; setImageUrls posts it
 * after adding children.
 */
package com.uc.infoflow.qiqu.channel.widget.gallery;

final class CarouselLayoutRunnable implements Runnable {
    final CarouselView carousel;

    CarouselLayoutRunnable(CarouselView view) {
        this.carousel = view;
    }

    @Override
    public final void run() {
		carousel.childTotal = carousel.getChildCount();
		carousel.layoutItems();
    }
}
