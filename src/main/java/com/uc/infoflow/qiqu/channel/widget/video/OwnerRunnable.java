/*
 * Runnable that tells the card held by a VideoShowAnimatorListener to dispatch its animation-end
 * event.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

final class OwnerRunnable implements Runnable {
    final VideoShowAnimatorListener owner;

    OwnerRunnable(VideoShowAnimatorListener fadeAnimatorListener) {
        owner = fadeAnimatorListener;
    }

    @Override
    public final void run() {
        owner.card.dispatchAnimationEnd();
    }
}
