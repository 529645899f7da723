/*
 * Hides a tab cell's tip view once its fade animation ends.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.Animator;

final class ItemFadeListener implements Animator.AnimatorListener {
    final ChannelTabCell owner;

    ItemFadeListener(ChannelTabCell owner) {
        this.owner = owner;
    }

    public final void onAnimationCancel(Animator animation) {
    }

    public final void onAnimationEnd(Animator animation) {
        // 8 is GONE, so the tip also stops taking layout space; a cancelled animator still ends,
        // so the tip is hidden then too.
        this.owner.tipView.setVisibility(8);
    }

    public final void onAnimationRepeat(Animator animation) {
    }

    public final void onAnimationStart(Animator animation) {
    }
}
