/*
 * Animator listener that, when its animation starts, runs the adapter's default start handling and
 * then calls startRotation on the owning OldXimalayaCard3's audioControl.
 */
package com.uc.infoflow.qiqu.channel.widget.oldximalayacard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimationStartListener extends AnimatorListenerAdapter {
    final OldXimalayaCard3 owner;

    AnimationStartListener(OldXimalayaCard3 newXimalayaCard) {
        owner = newXimalayaCard;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        owner.audioControl.startRotation();
    }
}
