/*
 * When a fade animation ends, highlights the track on the XimalayaCard whose id was given at
 * construction; the super call runs first.
 */
package com.uc.infoflow.qiqu.channel.widget.ximalayacard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class CardFadeEndListener extends AnimatorListenerAdapter {
    final XimalayaCard card;
    final String trackId;

    CardFadeEndListener(XimalayaCard cardView, String str) {
        this.card = cardView;
        this.trackId = str;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.card.highlightTrack(this.trackId);
    }
}
