/*
 * Drives the start and end of a FadeInVideoWidget show animation. At the start it attaches the
 * optional icon to the bottom bar and makes the top and bottom bars visible but fully transparent,
 * ready to fade in. At the end it notifies the widget and posts an AnimationEndRunnable.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.util.base.thread.ThreadManager;

final class VideoShowAnimatorListener extends AnimatorListenerAdapter {
    final ImageView iconView;
    final FadeInVideoWidget card;

    VideoShowAnimatorListener(FadeInVideoWidget card, ImageView iconView) {
        this.card = card;
        this.iconView = iconView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        FadeInVideoWidget.callSuperOnAnimationStart(this.card);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 12 is ALIGN_PARENT_BOTTOM, so the icon sits full width along the bar's bottom edge.
        params.addRule(12, -1);
        if (this.iconView != null) {
            this.card.getBottomLayout().addView(this.iconView, params);
        }
        this.card.getBottomLayout().setVisibility(0);
        // With alpha 0 the bars take up layout space but show nothing until their alpha is raised.
        this.card.getBottomLayout().setAlpha(0.0f);
        this.card.getTopLayout().setVisibility(0);
        this.card.getTopLayout().setAlpha(0.0f);
        this.card.toWindow.setBackgroundColor(0);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.card.dispatchAnimationEnd();
        // The follow-up runs later on ThreadManager queue 2 rather than inside this callback.
        ThreadManager.post(2, new AnimationEndRunnable(this));
    }
}
