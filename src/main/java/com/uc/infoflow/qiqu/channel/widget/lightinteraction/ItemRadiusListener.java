/*
 * Update listener that copies each animated float into a picker item's circle radius and
 * invalidates the item, so dispatchDraw repaints the circle at that size.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

import android.animation.ValueAnimator;

final class ItemRadiusListener implements ValueAnimator.AnimatorUpdateListener {
    final PickerHorizontalScrollView.PickerItemView item;

    ItemRadiusListener(PickerHorizontalScrollView.PickerItemView item) {
        this.item = item;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.item.radius = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.item.invalidate();
    }
}
