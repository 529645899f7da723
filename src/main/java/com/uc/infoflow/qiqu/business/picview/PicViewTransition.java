package com.uc.infoflow.qiqu.business.picview;

import android.animation.ObjectAnimator;

import com.uc.framework.TransitionAnimator;

/**
 * Window transition of the picture viewer: forward slides the picture window in from the right
 * over the window below, backward slides it out again. The end (or a cancel) of the slide
 * reaches onAnimationFinished through PicViewAnimEndListener.
 */
public final class PicViewTransition extends TransitionAnimator {
    private final boolean mForward;
    private boolean mAnimating;

    public PicViewTransition(boolean forward) {
        mForward = forward;
    }

    @Override
    public final void startAnimation() {
        mAnimating = true;
        dispatchAnimationStart();
        ObjectAnimator animator;
        if (mForward) {
            animator = ObjectAnimator.ofFloat(toWindow, "translationX", toWindow.getWidth(), 0.0f);
        } else {
            animator = ObjectAnimator.ofFloat(fromWindow, "translationX", 0.0f, fromWindow.getWidth());
        }
        animator.setDuration(300);
        animator.addListener(new PicViewAnimEndListener(this));
        animator.start();
    }

    @Override
    public final boolean isAnimating() {
        return mAnimating;
    }

    final void onAnimationFinished() {
        mAnimating = false;
        if (!mForward && fromWindow != null) {
            fromWindow.setTranslationX(0.0f);
        }
        dispatchAnimationEnd();
    }
}
