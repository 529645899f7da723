/*
 * Animator listener that hides its target view when an animation ends, but only if the view ended
 * fully transparent.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.Animator;
import android.view.View;

import com.uc.base.util.temp.ViewHelper;

final class FadeOutHideListener implements Animator.AnimatorListener {
    final View targetView;
    final InterestWidget view;

    FadeOutHideListener(InterestWidget widget, View target) {
        this.view = widget;
        this.targetView = target;
    }

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        // Checking alpha leaves the view visible for any end state above zero, including a cancel,
        // since Animator also reports end after cancel; 8 is View.GONE, so a hidden view also
        // gives up its layout space.
        if (ViewHelper.getAlpha(this.targetView) == 0.0F) {
            this.targetView.setVisibility(8);
        }

    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }
}
