/*
 * Lets NetImageViewManagerImpl react when a fade-in animation ends, calling its
 * onFadeInAnimationEnd only if the image view exists, has a drawable and animationEndIgnored is
 * false.
 */
package com.uc.infoflow.qiqu.channel.widget.base.netimage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FadeInAnimatorListener extends AnimatorListenerAdapter {
    final NetImageViewManagerImpl owner;

    FadeInAnimatorListener(NetImageViewManagerImpl paramNetImageViewManagerImpl) {
        this.owner = paramNetImageViewManagerImpl;
    }

    public final void onAnimationEnd(Animator paramAnimator) {
        if ((this.owner.imageView != null) && ((this.owner.imageView.getDrawable() != null) && (!this.owner.animationEndIgnored)))
            this.owner.onFadeInAnimationEnd();
    }
}
