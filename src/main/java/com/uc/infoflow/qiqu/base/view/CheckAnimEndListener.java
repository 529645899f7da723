/*
 * Snaps a NormalCheckBox's thumb and background to the final state of a check animation when that
 * animation ends or is cancelled, so a cut-short transition never leaves the drawing halfway;
 * progress 1 is checked and 0 unchecked.
 */
package com.uc.infoflow.qiqu.base.view;

import android.animation.Animator;

final class CheckAnimEndListener implements Animator.AnimatorListener {
    final NormalCheckBox checkBox;
    final boolean checked;

    CheckAnimEndListener(NormalCheckBox checkBox, boolean checked) {
        this.checkBox = checkBox;
        this.checked = checked;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        float p = checked ? 1.0f : 0.0f;
        int i = 127;
        checkBox.setProgress(p, i);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        float p = checked ? 1.0f : 0.0f;
        int i = 127;
        checkBox.setProgress(p, i);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
