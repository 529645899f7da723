/*
 * When the animation starts, sets the SwitchButton's progress to 0 when expanding and to 1
 * otherwise, so the toggle begins from a fixed end.
 */
package com.uc.framework.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ToggleStartListener extends AnimatorListenerAdapter {
    final SwitchButton owner;
    final boolean expanding;

    ToggleStartListener(SwitchButton button, boolean status) {
        this.owner = button;
        this.expanding = status;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        owner.progress = expanding ? 0.0F : 1.0F;
    }
}
