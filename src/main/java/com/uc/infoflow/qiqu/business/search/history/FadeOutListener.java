/*
 * Fades out the owner's item views from startIndex to the end of items. Each view's alpha is set
 * to 1 minus the animator's fraction, falling from 1 to 0.
 */
package com.uc.infoflow.qiqu.business.search.history;

import android.animation.ValueAnimator;

final class FadeOutListener implements ValueAnimator.AnimatorUpdateListener {
    final SearchHistoryView owner;
    final int startIndex;
    FadeOutListener(SearchHistoryView owner, int startIndex) {
        this.owner = owner;
        this.startIndex = startIndex;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        // Running from startIndex means the deleted item and every item after it fade, while
        // earlier items stay fully visible.
        for(int i = this.startIndex; i < this.owner.items.size(); ++i) {
            ((HistoryItemView)this.owner.items.get(i)).setAlpha(1.0F - fraction);
        }

    }
}
