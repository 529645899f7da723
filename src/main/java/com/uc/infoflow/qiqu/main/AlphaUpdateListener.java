package com.uc.infoflow.qiqu.main;

import android.animation.ValueAnimator;
import android.graphics.Rect;

/**
 * Copies each animated value into the tab's circle radius and repaints only the dirty area.
 */
final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ChannelTabView tabView;
    final Rect dirtyRect;

    AlphaUpdateListener(ChannelTabView tabView, Rect dirtyRect) {
        this.tabView = tabView;
        this.dirtyRect = dirtyRect;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Cast assumes the animator was built with float values; an int animator would fail here.
        tabView.circleRadius = (float) animator.getAnimatedValue();
        tabView.invalidate(dirtyRect);
    }
}
