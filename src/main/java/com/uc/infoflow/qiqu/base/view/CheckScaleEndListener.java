/*
 * Fixes the check icon's scale at 1 for checked or 0 for unchecked when the delayed scale
 * animation ends or is cancelled, then redraws. Because animateCheck cancels a running animator
 * before starting a new one, the cancel path matters as much as the end path.
 */
package com.uc.infoflow.qiqu.base.view;

import android.animation.Animator;

final class CheckScaleEndListener implements Animator.AnimatorListener {
    final boolean checked;
    final NormalCheckBox checkBox;

    CheckScaleEndListener(NormalCheckBox checkBox, boolean checked) {
        this.checkBox = checkBox;
        this.checked = checked;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        checkBox.checkScale = checked ? 1.0f : 0.0f;
        checkBox.invalidate();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        checkBox.checkScale = checked ? 1.0f : 0.0f;
        checkBox.invalidate();
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {}

    @Override
    public final void onAnimationStart(Animator animator) {}
}
