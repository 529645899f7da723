/*
 * Turns the animated value into a whole-degree angle for one FineStarView layer. The value is
 * multiplied by 360, truncated, negated unless reverse is set, and added to baseAngle; the result
 * is stored at index and the view is invalidated. For example, value 0.5 with base 90 and reverse
 * set gives 270.
 */
package com.uc.infoflow.qiqu.business.weather.view.anim;

import android.animation.ValueAnimator;

final class ShimmerAngleListener implements ValueAnimator.AnimatorUpdateListener {

    final FineStarView view;
    final boolean reverse;
    final int baseAngle;
    final int index;

    ShimmerAngleListener(FineStarView view, boolean reverse, int baseAngle, int index) {
        this.view = view;
        this.reverse = reverse;
        this.baseAngle = baseAngle;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue() * 360F;
        int angle = (int) progress;

        if (!reverse) {
            angle = -angle;
        }

        int finalAngle = baseAngle + angle;

        view.angles[index] = finalAngle;
        view.invalidate();
    }

}
