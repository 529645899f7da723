/*
 * Declares one hook for stopping a card's automatic carousel paging.
 */
package com.uc.infoflow.qiqu.channel.widget.gallery;

public interface ICarouselAutoPlayable {
    void autoTurnOffCarousel();
}
