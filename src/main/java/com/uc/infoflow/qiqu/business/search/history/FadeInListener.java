/*
 * Fades in the owner's item views from startIndex to the end of items. Each view's alpha is set to
 * the animator's fraction, rising from 0 to 1.
 */
package com.uc.infoflow.qiqu.business.search.history;

import android.animation.ValueAnimator;

final class FadeInListener implements ValueAnimator.AnimatorUpdateListener {
    final SearchHistoryView owner;
    final int startIndex;
    FadeInListener(SearchHistoryView owner, int startIndex) {
        this.owner = owner;
        this.startIndex = startIndex;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        // The size is read again on every frame, so views added to items after the animator
        // started are faded too.
        for(int i = this.startIndex; i < this.owner.items.size(); ++i) {
            ((HistoryItemView)this.owner.items.get(i)).setAlpha(fraction);
        }

    }
}
