/*
 * Starts AudioIndicatorView's frame animation only once its fade-in ends, so the frames begin when
 * the image reaches full alpha.
 */
package com.uc.infoflow.qiqu.channel.widget.oldximalayacard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ShowEndListener extends AnimatorListenerAdapter {
    final AudioIndicatorView owner;
    ShowEndListener(AudioIndicatorView view) {
        owner = view;
    }
    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        owner.playFrameAnimation();
    }
}
