/*
 * Plays the exit. Each frame fades the title, chips and delete button out, lifts them by up to
 * offset pixels, and winds revealProgress back from 1 to 0 so the white fill retracts into the
 * mirror.
 */
package com.uc.infoflow.qiqu.channel.widget.nointerest;

import android.animation.ValueAnimator;

final class ViewsFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NoInterestView noInterestView;
    final float offset;

    ViewsFadeUpdateListener(NoInterestView noInterestView, float f) {
        this.noInterestView = noInterestView;
        this.offset = f;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        // Example: offset 45 and fraction 0.25 give alpha 0.75, translationY −11.25 and
        // revealProgress 0.75.
        float f = (-this.offset) * animatedFraction;
        this.noInterestView.titleView.setAlpha(1.0f - animatedFraction);
        this.noInterestView.titleView.setTranslationY(f);
        this.noInterestView.itemsLayout.setAlpha(1.0f - animatedFraction);
        this.noInterestView.itemsLayout.setTranslationY(f);
        this.noInterestView.deleteButton.setAlpha(1.0f - animatedFraction);
        this.noInterestView.deleteButton.setTranslationY(f);
        this.noInterestView.revealProgress = 1.0f - animatedFraction;
        this.noInterestView.invalidate();
    }
}
