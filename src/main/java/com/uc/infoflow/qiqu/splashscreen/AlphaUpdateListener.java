/*
 * Turns each animated float into a paint alpha and redraws the view. Negative values clamp to 0,
 * so 0.5 gives 127 (127.5 truncated), 1.0 gives 255 and -0.2 gives 0.
 */
package com.uc.infoflow.qiqu.splashscreen;

import android.animation.ValueAnimator;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final AdverSplashView adverSplashView;

    AlphaUpdateListener(AdverSplashView view) {
        this.adverSplashView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // 将当前动画值换算为0-255之间的alpha值
        int elapsedTime = (int) (Math.max(((Float) (animation.getAnimatedValue())).floatValue(), 0.0F) * 255.0F);
        // 设置alpha值
        adverSplashView.mPaint.setAlpha(elapsedTime);

        // 重绘
        adverSplashView.invalidate();
    }
}
