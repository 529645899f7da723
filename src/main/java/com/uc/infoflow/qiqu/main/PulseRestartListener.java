/*
 * Once the restore animation ends, starts the view's pulse set, already built by startPulse, so
 * the pulse begins at the mid radius.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class PulseRestartListener extends AnimatorListenerAdapter {
    final ChannelTabView pulseView;

    PulseRestartListener(ChannelTabView pulseView) {
        this.pulseView = pulseView;
    }

    public final void onAnimationEnd(Animator animation) {
        pulseView.pulseAnimator.start();
    }
}
