/*
 * Animator listener that has the switcher scroll to the stored vertical position once a tab-switch
 * animation ends.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class TabSwitchEndListener extends AnimatorListenerAdapter {
    final ChannelTabSwitcher owner;
    final int position;

    TabSwitchEndListener(ChannelTabSwitcher owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so the scroll happens in that case
        // too.
        owner.scrollToY(position);
    }
}
