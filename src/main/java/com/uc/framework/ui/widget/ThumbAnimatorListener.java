package com.uc.framework.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Puts the switch thumb at its end position when the slide ends or is cancelled.
 */
final class ThumbAnimatorListener extends AnimatorListenerAdapter {
    final SwitchButton button;
    final boolean checked;

    ThumbAnimatorListener(SwitchButton button, boolean checked) {
        this.button = button;
        this.checked = checked;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.button.progress = this.checked ? 1.0F : 0.0F;
        this.button.invalidate();
    }
}
