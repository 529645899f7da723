/*
 * Wraps a caller's animator listener so a row's checkbox is made visible when an animation starts
 * and, depending on a flag fixed at construction, made invisible when it ends. Every callback is
 * then forwarded to the wrapped listener when one is present.
 */
package com.uc.infoflow.qiqu.base.view;

import android.animation.Animator;
import android.view.View;

final class AnimationVisibilityListener implements Animator.AnimatorListener {
    final ItemHolder owner;
    final Animator.AnimatorListener delegate;
    /**
     * When false, onAnimationEnd makes the checkbox invisible; when true it stays visible after
     * the animation. ItemHolder passes its slide direction here.
     */
    final boolean hideOnEnd;

    AnimationVisibilityListener(ItemHolder owner, Animator.AnimatorListener delegate, boolean hideOnEnd) {
        this.owner = owner;
        this.delegate = delegate;
        this.hideOnEnd = hideOnEnd;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animation) {
        this.owner.checkBox.setVisibility(View.VISIBLE);
        if (this.delegate != null) {
            this.delegate.onAnimationStart(animation);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        if (!this.hideOnEnd) {
            this.owner.checkBox.setVisibility(View.INVISIBLE);
        }
        if (this.delegate != null) {
            this.delegate.onAnimationEnd(animation);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animation) {
        if (this.delegate != null) {
            this.delegate.onAnimationCancel(animation);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animation) {
        if (this.delegate != null) {
            this.delegate.onAnimationRepeat(animation);
        }
    }
}
