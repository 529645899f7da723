/*
 * Links the two fades in SearchHistoryView.removeItem. When the fade-out ends, it posts a
 * RefreshItemsTask that rebuilds the items and then starts the stored fade-in animator. Start,
 * cancel and repeat callbacks do nothing.
 */
package com.uc.infoflow.qiqu.business.search.history;

import android.animation.Animator;
import android.animation.ValueAnimator;

final class RemoveViewsListener implements Animator.AnimatorListener {
    final SearchHistoryView owner;
    final int startIndex;
    /**
     * The fade-in animator, kept here so RefreshItemsTask can start it only after the views exist.
     */
    final ValueAnimator animator;
    RemoveViewsListener(SearchHistoryView owner, int startIndex, ValueAnimator animator) {
        this.owner = owner;
        this.startIndex = startIndex;
        this.animator = animator;
    }

    public final void onAnimationStart(Animator animator) {

    }

    public final void onAnimationEnd(Animator animator) {
        // post queues the rebuild on the view's message queue, so it runs after this callback
        // returns.
        this.owner.post(new RefreshItemsTask(this));
    }

    public final void onAnimationCancel(Animator animator) {

    }

    public final void onAnimationRepeat(Animator animator) {

    }
}
