/*
 * Uses each animated value as the alpha byte of black, stores the result as the guide's mask color
 * and redraws the guide; for example, 128 gives 0x80000000.
 */
package com.uc.infoflow.qiqu.business.wemedia.guide;

import android.animation.ValueAnimator;

public final class BackgroundFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final UserGuideView guide;

    public BackgroundFadeListener(UserGuideView view) {
        this.guide = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int value = Integer.valueOf((int) animator.getAnimatedValue());
        int color = (value << 24) | (0 << 16) | (0 << 8) | (0 << 0);
        guide.mBackgroundColor = color;
        guide.invalidate();
    }
}
