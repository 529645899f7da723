package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * At the start of the opening animation shows the layers built for it and hides the target's own
 * icon and title, which the snapshots stand in for; at its end lifts the target window's clip.
 */
final class ForwardAnimatorListener extends AnimatorListenerAdapter {
    final WeMediaCardAnimator cardAnimator;

    ForwardAnimatorListener(WeMediaCardAnimator weMediaCardAnimator) {
        this.cardAnimator = weMediaCardAnimator;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        WeMediaCardAnimator cardAnimator = this.cardAnimator;
        cardAnimator.getBackgroundView().setVisibility(View.VISIBLE);
        cardAnimator.getContentLayer().setVisibility(View.VISIBLE);
        cardAnimator.maskView.setAlpha(0.0f);
        cardAnimator.maskView.setVisibility(View.VISIBLE);
        cardAnimator.clipView.setVisibility(View.VISIBLE);
        WeMediaCardAnimator.setTargetVisibility(cardAnimator, false);
        cardAnimator.dispatchAnimationStart();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.cardAnimator.targetView.setClipBounds(null);
    }
}
