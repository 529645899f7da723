/*
 * Drives SelectionView scrolling from an integer animator: each frame's value goes to the view's
 * scrollTo and the view is redrawn, turning the animation into a smooth scroll.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;

public final class SelectionProgressListener implements ValueAnimator.AnimatorUpdateListener {
    final SelectionView selectionView;

    public SelectionProgressListener(SelectionView view) {
        this.selectionView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Integer scrollY = (Integer) animation.getAnimatedValue();
        selectionView.scrollTo(scrollY);
        selectionView.invalidate();
    }
}
