/*
 * Update listener that drives a ScrollableViewGroup's scroll offset from an integer animator,
 * passing each animated value to setScrollOffset.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;

public final class IntegerValueListener implements ValueAnimator.AnimatorUpdateListener {
    final ScrollableViewGroup owner;

    public IntegerValueListener(ScrollableViewGroup group) {
        this.owner = group;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values, or this cast throws ClassCastException.
        Integer value = (Integer)animator.getAnimatedValue();
        this.owner.setScrollOffset(value);
    }
}
