/*
 * Resets the play window's layers once an animation finishes, posting LayerResetRunnable to the
 * window so the reset runs after this end callback has returned.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimEndPoster extends AnimatorListenerAdapter {
    final PlayWindow container;

    AnimEndPoster(PlayWindow container){
        super();
        this.container = container;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        container.post(new LayerResetRunnable(this));
    }
}
