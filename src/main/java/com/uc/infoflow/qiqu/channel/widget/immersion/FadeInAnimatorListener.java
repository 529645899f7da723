/*
 * Drives the widget's overlay mask around a fade-in animator: the mask is hidden when the animator
 * starts and shown again at full alpha when it ends.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.animation.Animator;
import android.view.View;

final class FadeInAnimatorListener implements Animator.AnimatorListener {
    final InfoFlowImmersionWidget widget;

    FadeInAnimatorListener(InfoFlowImmersionWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        widget.overlayMask.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Alpha goes back to 1 so the mask is fully opaque when it reappears.
        widget.overlayMask.setAlpha(1.0f);
        widget.overlayMask.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }
}
