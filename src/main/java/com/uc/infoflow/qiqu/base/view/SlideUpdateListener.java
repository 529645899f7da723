/*
 * Slides a row's image and text containers right and its check box in from the left on each
 * animation frame, or the reverse when hiding. With slideOffset 100 and fraction 0.25 while
 * showing, the containers move 25 and the check box sits at -75.
 */
package com.uc.infoflow.qiqu.base.view;

import android.animation.ValueAnimator;

final class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ItemHolder itemView;
    final boolean show;

    SlideUpdateListener(ItemHolder itemHolder, boolean b) {
        itemView = itemHolder;
        show = b;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float p;
        if (show) {
            p = animation.getAnimatedFraction();
        } else {
            p = 1f - animation.getAnimatedFraction();
        }
        float shift = ItemHolder.slideOffset * p;
        itemView.imageContainer.setTranslationX(shift);
        itemView.textContainer.setTranslationX(shift);
        float checkShift = ItemHolder.slideOffset * (p - 1);
        itemView.checkBox.setTranslationX(checkShift);
    }
}
