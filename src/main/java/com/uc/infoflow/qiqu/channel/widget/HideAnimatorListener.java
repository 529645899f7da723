/*
 * Ends the refresh tip's reversed height animation by making the bar GONE (visibility 8) and
 * setting its state to HIDE, which lets onDataChanged expand it again.
 */
package com.uc.infoflow.qiqu.channel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class HideAnimatorListener extends AnimatorListenerAdapter {
    private final InfoflowRefreshTips tips;

    HideAnimatorListener(InfoflowRefreshTips infoflowRefreshTips) {
        this.tips = infoflowRefreshTips;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.tips.setVisibility(8);
        this.tips.state = InfoflowRefreshTips.State.HIDE;
    }
}
