/*
 * Animator listener that reveals the widget's heart icon as soon as the animation starts, so it is
 * visible for the animation's whole run.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShowWidgetAnimatorListener extends AnimatorListenerAdapter {
    final LightInteractionWidget widget;

    ShowWidgetAnimatorListener(LightInteractionWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        this.widget.heartIcon.setVisibility(View.VISIBLE);
    }
}
