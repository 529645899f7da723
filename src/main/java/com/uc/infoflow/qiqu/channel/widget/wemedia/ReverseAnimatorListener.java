package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Once the snapshots have faded out, shows the target's own icon and title again, takes every
 * layer the transition added out of both windows and reports the end.
 */
final class ReverseAnimatorListener extends AnimatorListenerAdapter {
    final WeMediaCardAnimator cardAnimator;

    ReverseAnimatorListener(WeMediaCardAnimator weMediaCardAnimator) {
        this.cardAnimator = weMediaCardAnimator;
    }

    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        WeMediaCardAnimator cardAnimator = this.cardAnimator;
        WeMediaCardAnimator.setTargetVisibility(cardAnimator, true);
        detach(cardAnimator.contentLayer);
        detach(cardAnimator.backgroundView);
        detach(cardAnimator.maskView);
        detach(cardAnimator.clipView);
        cardAnimator.contentLayer = null;
        cardAnimator.backgroundView = null;
        cardAnimator.dispatchAnimationEnd();
    }
}
