/*
 * FadeAnimator.startAnimation attaches one of these to each alpha animator it starts; when the
 * animator ends, it reports back through the owner's dispatchAnimationEnd.
 */
package com.uc.framework.ui.fade;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener for fade animation
 *
 */
final class FadeAnimatorListener extends AnimatorListenerAdapter {

    final FadeAnimator owner;

    FadeAnimatorListener(FadeAnimator fadeAnimator) {
        owner = fadeAnimator;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    	
        owner.dispatchAnimationEnd();
    }
}
