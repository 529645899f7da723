package com.uc.infoflow.qiqu.business.audios.playing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * This runs when the hide animation ends, which also happens after a cancel. The views are hidden
 * before the playlist is notified through disableSwipe.
 */
final class HideAnimatorListener extends AnimatorListenerAdapter {
    final PlayWindow holder;

    HideAnimatorListener(PlayWindow holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        holder.playlistView.setVisibility(View.GONE);
        holder.maskView.setVisibility(View.GONE);
        holder.playlistView.disableSwipe();
        holder.pageView.setVisibility(View.GONE);
    }
}
