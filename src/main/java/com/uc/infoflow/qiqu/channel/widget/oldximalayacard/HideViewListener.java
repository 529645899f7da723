/*
 * When the attached animation ends, sets the widget's playHintImage to GONE (8), so it no longer
 * takes layout space.
 */
package com.uc.infoflow.qiqu.channel.widget.oldximalayacard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class HideViewListener extends AnimatorListenerAdapter {
    final XmlyCardWidget owner;

    HideViewListener(XmlyCardWidget widget) {
        owner = widget;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        owner.playHintImage.setVisibility(8);
    }
}
