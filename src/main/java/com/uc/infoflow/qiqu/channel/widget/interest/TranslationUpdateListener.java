/*
 * Animator update listener that slides one view sideways: on each frame it applies the animator's
 * current value to that view as translationX, in pixels.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;
import android.view.View;

import com.uc.base.util.temp.ViewHelper;

public final class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final View animatedView;
    final InterestWidget holder;

    public TranslationUpdateListener(InterestWidget holder, View view) {
        this.holder = holder;
        this.animatedView = view;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an animator producing Integer values, such as ValueAnimator.ofInt;
        // float values would throw ClassCastException.
        Integer distance = (Integer) animation.getAnimatedValue();
        ViewHelper.setTranslationX(animatedView, (float) distance);
    }
}
