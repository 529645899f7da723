/*
 * Start listener that keeps one animator per item: when its animator starts, it cancels the one
 * stored in the item's releaseAnimator if that is still running, then stores its own. The other
 * callbacks do nothing.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.Animator;
import android.animation.ValueAnimator;

final class SelectionAnimationListener implements Animator.AnimatorListener {
    final ValueAnimator animator;
    final SelectionView.SelectionItem item;
    final SelectionView selectionView;

    SelectionAnimationListener(SelectionView view, SelectionView.SelectionItem selectionItem, ValueAnimator valueAnimator) {
        this.selectionView = view;
        this.item = selectionItem;
        this.animator = valueAnimator;
    }

    public final void onAnimationCancel(Animator animation) {
    }

    public final void onAnimationEnd(Animator animation) {
    }

    public final void onAnimationRepeat(Animator animation) {
    }

    public final void onAnimationStart(Animator animation) {
        // The old animator is cancelled before its reference is replaced, so it stops writing into
        // the item; a null or finished one is skipped.
        if (this.item.releaseAnimator != null && this.item.releaseAnimator.isRunning()) {
            this.item.releaseAnimator.cancel();
        }

        this.item.releaseAnimator = this.animator;
    }
}
