/*
 * Finishes an animated tab switch: when the animator ends, it jumps the channel view to the stored
 * tab with the stored options, then reports the switch finished and clears the view's switching
 * flag.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ChannelAnimEndListener extends AnimatorListenerAdapter {
    final boolean smoothScroll;
    final boolean userTriggered;
    final int tabIndex;
    final int refreshCode;
    final InfoFlowChannelView view;

    ChannelAnimEndListener(InfoFlowChannelView infoFlowChannelView, int i, boolean z, boolean z2, int i2) {
        super();
        this.view = infoFlowChannelView;
        this.tabIndex = i;
        this.smoothScroll = z;
        this.userTriggered = z2;
        this.refreshCode = i2;
    }

    public final void onAnimationEnd(Animator animator) {
        // The switching flag is cleared last, so it is still set while jumpToTab and the finish
        // callback run.
        this.view.jumpToTab(this.tabIndex, this.smoothScroll, this.userTriggered, this.refreshCode, false);
        this.view.onSwitchAnimationFinished();
        this.view.switching = false;
    }
}
