/*
 * Listener for the guide's top hint hiding animation. At start it wires the second middle text's
 * click to the guide and blocks tap dismissal. At end it hides the top hint and starts the middle
 * guide animation.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class HideAnimatorListener extends AnimatorListenerAdapter {
    final VideoGuideView2 owner;

    HideAnimatorListener(VideoGuideView2 guideView) {
        owner = guideView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // 8 is View.GONE, so the top hint no longer takes layout space.
        owner.setViewsVisibility(8, owner.topGuideLayout, owner.topGuideText);
        owner.playMiddleGuideAnimation();
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (owner.middleSecondText != null) {
            owner.middleSecondText.setOnClickListener(owner);
        }
        // Stays false until MaskAnimatorListener sets it again when the mask animation ends.
        owner.allowTapDismiss = false;
    }
}
