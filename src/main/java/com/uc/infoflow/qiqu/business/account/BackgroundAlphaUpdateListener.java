/*
 * Paints the BottomSlideWindow's container for each frame of the fade-in started by
 * DialogFadeInRunnable, combining the animated alpha with fixed red, green and blue values.
 */
package com.uc.infoflow.qiqu.business.account;

import android.animation.ValueAnimator;
import android.graphics.Color;

final class BackgroundAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final int blue;
    final int green;
    final DialogFadeInRunnable owner;
    final int red;

    BackgroundAlphaUpdateListener(DialogFadeInRunnable dialogFadeInRunnable, int r, int g, int b) {
        owner = dialogFadeInRunnable;
        red = r;
        green = g;
        blue = b;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value is an Integer because the animator is built with ValueAnimator.ofInt
        // and runs from 0 up to the theme colour's alpha.
        int argb = Color.argb(((Integer) valueAnimator.getAnimatedValue()).intValue(), red, green, blue);
        // Frames that arrive after the container has been detached from its parent change nothing.
        if (owner.target.container.getParent() != null) {
            owner.target.container.setBackgroundColor(argb);
        }
    }
}
