/*
 * Turns swipe back on for the play window's playlist when the show animation ends. The hide
 * listener turns it off again.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ShowAnimatorListener extends AnimatorListenerAdapter {
    final PlayWindow holder;

    ShowAnimatorListener(PlayWindow holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        holder.playlistView.enableSwipe();
    }
}
