/*
 * Animator listener that sets the owning floating view's hint view to GONE once an animation ends,
 * so it takes no layout space.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideViewAnimatorListener extends AnimatorListenerAdapter {
    final FloatingView owner;

    HideViewAnimatorListener(FloatingView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.hintView.setVisibility(View.GONE);
    }
}
