/*
 * Drives a view's height from a ValueAnimator: on each frame it writes the animated value into the
 * shared LayoutParams and reapplies them, so the view lays out again.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class LayoutHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ViewGroup.LayoutParams layoutParams;
    final View view;

    LayoutHeightUpdater(ViewGroup.LayoutParams layoutParams, View view) {
        this.layoutParams = layoutParams;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does; a float animator
        // would make this cast throw.
        this.layoutParams.height = ((Integer) animation.getAnimatedValue()).intValue();
        this.view.setLayoutParams(this.layoutParams);
    }
}
