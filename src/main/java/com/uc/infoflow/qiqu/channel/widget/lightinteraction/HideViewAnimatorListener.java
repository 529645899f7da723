/*
 * Animator listener that hides the given view once the animation it is attached to ends.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideViewAnimatorListener extends AnimatorListenerAdapter {
    final LightInteractionWidget widget;
    final View targetView;

    HideViewAnimatorListener(LightInteractionWidget widget, View view) {
        this.widget = widget;
        this.targetView = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // GONE rather than INVISIBLE, so the view also stops taking space in its parent's layout.
        this.targetView.setVisibility(View.GONE);
    }
}
