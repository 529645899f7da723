/*
 * Chains animations. When the animator this listener is attached to finishes, it starts the
 * ValueAnimator given at construction, so that animator runs next in sequence.
 */
package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

final class RestartOnEndListener extends AnimatorListenerAdapter {
    final WeMediaCardAnimator cardAnimator;
    final ValueAnimator nextAnimator;

    RestartOnEndListener(WeMediaCardAnimator weMediaCardAnimator, ValueAnimator valueAnimator) {
        this.cardAnimator = weMediaCardAnimator;
        this.nextAnimator = valueAnimator;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Animator calls onAnimationEnd after a cancel as well, so cancelling the first animator
        // still starts the next one.
        this.nextAnimator.start();
    }
}
