package com.uc.framework.ui.fade;

import android.animation.ObjectAnimator;

import com.uc.framework.TransitionAnimator;

/**
 * Fade animation for window's changed
 *
 */
public final class FadeAnimator extends TransitionAnimator {
    private boolean reverse = false;

    @Override
    public final void startAnimation() {
    	ObjectAnimator animator;
        // The fade always targets toWindow; fromWindow is not animated here.
        if (reverse) {
        	/*change the transparency of 'toView', from 0 to 1*/
            animator = ObjectAnimator.ofFloat(toWindow, "alpha", 0.0f, 1.0f);
        } else {
        	/*change the transparency of 'toView', from 1 to 0*/
            animator = ObjectAnimator.ofFloat(toWindow, "alpha", 1.0f, 0.0f);
        }

        animator.setDuration(400);

        // Added before start() so an end or a cancel reaches dispatchAnimationEnd.
        animator.addListener(new FadeAnimatorListener(this));
        animator.start();
    }

    /**
     * True whenever both windows are set, whether or not the ObjectAnimator is still running.
     */
    @Override
    public final boolean isAnimating() {
        return toWindow != null && fromWindow != null;
    }
}
