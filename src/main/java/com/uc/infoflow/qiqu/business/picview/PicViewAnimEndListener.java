/*
 * Animator listener that tells its owning transition, through onAnimationFinished, when an
 * animation it is attached to ends.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class PicViewAnimEndListener extends AnimatorListenerAdapter {
    final PicViewTransition mOwner;

    PicViewAnimEndListener(PicViewTransition owner) {
        mOwner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        mOwner.onAnimationFinished();
    }
}
