/*
 * Hides the playlist panel's now-playing layout when an animation ends, but only if it was built
 * with visibleAfter false; with true the layout's visibility is left as it is.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideOnAnimEndListener extends AnimatorListenerAdapter {
    final PlaylistView panel;
    final boolean visibleAfter;

    HideOnAnimEndListener(PlaylistView panel, boolean visability){
        super();
        this.panel = panel;
        visibleAfter = visability;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!visibleAfter) {
            panel.nowPlayingLayout.setVisibility(View.GONE);
        }
    }
}
