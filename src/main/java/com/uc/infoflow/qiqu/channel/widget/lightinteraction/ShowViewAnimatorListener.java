/*
 * Animator listener that makes the target view visible when the animation starts.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShowViewAnimatorListener extends AnimatorListenerAdapter {
    final View targetView;
    final LightInteractionWidget widget;

    ShowViewAnimatorListener(LightInteractionWidget widget, View view) {
        this.widget = widget;
        this.targetView = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        // Alpha goes to 0 first, so the view appears fully transparent instead of at whatever
        // alpha it last had.
        this.targetView.setAlpha(0.0f);
        this.targetView.setVisibility(View.VISIBLE);
    }
}
