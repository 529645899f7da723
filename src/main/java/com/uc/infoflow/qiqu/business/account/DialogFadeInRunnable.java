/*
 * Fades in the BottomSlideWindow's dim background. It reads the theme colour "constant_black50"
 * and animates its alpha from 0 to the theme's alpha over 200 ms. BackgroundAlphaUpdateListener
 * paints each frame, and ColorRestoreAnimatorListener is given the full colour.
 */
package com.uc.infoflow.qiqu.business.account;

import android.animation.ValueAnimator;
import android.graphics.Color;

import com.uc.framework.resources.ThemeManager;

/**
 * 用于控制背景淡入过程的操作。
 */
final class DialogFadeInRunnable implements Runnable {
    final BottomSlideWindow target;

    DialogFadeInRunnable(BottomSlideWindow bottomSlideWindow) {
        target = bottomSlideWindow;
    }

    @Override
    public final void run() {

        int colorCode = ThemeManager.getInstance().currentTheme.getColor("constant_black50");
        int colorAlpha = Color.alpha(colorCode);
        int colorRed = Color.red(colorCode);
        int colorGreen = Color.green(colorCode);
        int colorBule = Color.blue(colorCode);

        // Only the alpha changes; red, green and blue stay fixed, so the shade stays the theme's
        // and only its opacity grows.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, colorAlpha);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new BackgroundAlphaUpdateListener(this, colorRed, colorGreen, colorBule));
        valueAnimator.addListener(new ColorRestoreAnimatorListener(this, colorCode));
        valueAnimator.start();
    }
}
