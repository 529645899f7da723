/*
 * Per-frame listener for InterestWidget.fadeOut: it writes the animator's current Float straight
 * to the whole widget's alpha, so the panel fades as one unit.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;

import com.uc.base.util.temp.ViewHelper;

final class FadeOutListener implements ValueAnimator.AnimatorUpdateListener {
    final InterestWidget panel;

    FadeOutListener(InterestWidget interestWidget) {
        this.panel = interestWidget;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Float alpha = (Float) animation.getAnimatedValue();
        ViewHelper.setAlpha(this.panel, alpha);
    }
}
