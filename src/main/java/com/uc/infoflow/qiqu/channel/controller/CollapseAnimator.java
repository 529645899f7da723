/*
 * Builds, but does not start, an animator that takes a view's height from its current value down
 * to 0 over the given duration. Each frame goes to a LayoutHeightUpdater that holds the view and
 * its layout params.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class CollapseAnimator {
    public static Animator createCollapseAnimator(View view, long durationMs) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The start height is read now, so a view that has not been laid out yet gives 0 and
        // nothing visible to animate.
        ValueAnimator ofInt = ValueAnimator.ofInt(view.getHeight(), 0);
        ofInt.setDuration(durationMs);
        ofInt.addUpdateListener(new LayoutHeightUpdater(layoutParams, view));
        return ofInt;
    }
}
