/*
 * Sets the controller's hint view to GONE (8) when its animation ends, which also happens after a
 * cancel.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ViewHideAnimatorListener extends AnimatorListenerAdapter {
    final ChannelController owner;

    ViewHideAnimatorListener(ChannelController controller) {
        this.owner = controller;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        owner.hintView.setVisibility(8);
    }
}
