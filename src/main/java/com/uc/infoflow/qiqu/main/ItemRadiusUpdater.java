/*
 * Copies each animated float into the item's badgeRadius and invalidates only the box passed in,
 * driving the badge circle's shrink before the main circle grows.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.ValueAnimator;
import android.graphics.Rect;

final class ItemRadiusUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ChannelTabItemView itemView;
    final Rect bounds;

    ItemRadiusUpdater(ChannelTabItemView itemView, Rect bounds) {
        this.itemView = itemView;
        this.bounds = bounds;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        itemView.badgeRadius = (Float) animation.getAnimatedValue();
        itemView.invalidate(bounds);
    }
}
