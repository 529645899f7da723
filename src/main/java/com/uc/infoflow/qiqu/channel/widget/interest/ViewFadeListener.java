/*
 * Update listener used by InterestWidget.animateAlpha: on each frame it casts the animated value
 * to Float and applies it as the target view's alpha, so each animator fades just one child view.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;
import android.view.View;

import com.uc.base.util.temp.ViewHelper;

final class ViewFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final View target;
    final InterestWidget panel;

    ViewFadeListener(InterestWidget interestWidget, View view) {
        this.panel = interestWidget;
        this.target = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Float alpha = (Float) animation.getAnimatedValue();
        ViewHelper.setAlpha(this.target, alpha);
    }
}
