/*
 * Maps a running animation's fraction onto a checkbox's progress, either directly or mirrored, so
 * one animator can drive it in either direction.
 */
package com.uc.infoflow.qiqu.base.view;

import android.animation.ValueAnimator;

final class CheckBoxAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final NormalCheckBox checkBox;
    final boolean forward;

    CheckBoxAnimationUpdater(NormalCheckBox checkBox, boolean forward) {
        this.checkBox = checkBox;
        this.forward = forward;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Forward, a fraction of 0.25 gives progress 0.25; backward it gives 0.75, so progress
        // runs from 1 down to 0.
        float value = this.forward ? animation.getAnimatedFraction() : 1.0f - animation.getAnimatedFraction();
        this.checkBox.setProgress(value, 127);
    }
}
