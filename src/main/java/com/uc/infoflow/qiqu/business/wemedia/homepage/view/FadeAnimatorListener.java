/*
 * Animator listener for a mirror-view fade. At the end of a fade-in it sends action 52 and posts a
 * DelayedRefresh to ThreadManager queue 2. At the end of a fade-out it sets all four mirror views
 * fully transparent, then sends action 53.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.base.util.temp.ViewHelper;
import com.uc.util.base.thread.ThreadManager;

public final class FadeAnimatorListener extends AnimatorListenerAdapter {
    final HomepageUtils host;
    final boolean fadeIn;

    public FadeAnimatorListener(HomepageUtils host, boolean fadeIn) {
        this.host = host;
        this.fadeIn = fadeIn;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (fadeIn) {
            host.uiObserver.handleAction(52, null, null);
            ThreadManager.post(2, new DelayedRefresh(this));
            return;
        }

        // The alphas are zeroed before action 53 is sent, so the observer sees the views already
        // hidden.
        ViewHelper.setAlpha(host.topMirrorSecondary, 0.0F);
        ViewHelper.setAlpha(host.bottomMirrorSecondary, 0.0F);
        ViewHelper.setAlpha(host.topMirrorView, 0.0F);
        ViewHelper.setAlpha(host.bottomMirrorView, 0.0F);
        host.uiObserver.handleAction(53, null, null);

    }
}
