/*
 * Ends a fade-out of AudioIndicatorView by making its image INVISIBLE (4) and stopping the frame
 * animation; it is removed before a fade-out is cancelled.
 */
package com.uc.infoflow.qiqu.channel.widget.oldximalayacard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class HideEndListener extends AnimatorListenerAdapter {
    final AudioIndicatorView owner;
    HideEndListener(AudioIndicatorView view) {
        owner = view;
    }
    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        owner.imageView.setVisibility(4);
        owner.stopFrameAnimation();
    }
}
