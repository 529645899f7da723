/*
 * Watches the AnimatorSet built in EdgeOverScrollAnimation.start. When that set ends, it tells the
 * pager's overScrollListener, if one is set, through onCustomEdgeEffectAnimationEnd(4). The start,
 * repeat and cancel callbacks do nothing.
 */
package com.uc.framework.ui.widget;

import android.animation.Animator;

final class EdgeEndListener implements Animator.AnimatorListener {
    final EdgeOverScrollAnimation owner;
    final TabPager pager;

    EdgeEndListener(EdgeOverScrollAnimation edgeOverScrollAnimation, TabPager tabPager) {
        this.owner = edgeOverScrollAnimation;
        this.pager = tabPager;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The listener is read when the set ends, and the null check covers pagers that have none.
        if (this.pager.overScrollListener != null) {
            this.pager.overScrollListener.onCustomEdgeEffectAnimationEnd(4);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }
}
