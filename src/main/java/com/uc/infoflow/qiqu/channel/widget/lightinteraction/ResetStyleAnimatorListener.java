/*
 * Animator listener that, as the animation starts, puts the score dot at full opacity, sets the
 * text paint to constant white and makes the background paint transparent.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.base.util.temp.ResTools;

final class ResetStyleAnimatorListener extends AnimatorListenerAdapter {
    final LightInteractionWidget widget;

    ResetStyleAnimatorListener(LightInteractionWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        this.widget.dotPaint.setAlpha(255);
        this.widget.textPaint.setColor(ResTools.getColor("constant_white"));
        // Alpha 0 hides the background bar while keeping its color.
        this.widget.backgroundPaint.setAlpha(0);
    }
}
