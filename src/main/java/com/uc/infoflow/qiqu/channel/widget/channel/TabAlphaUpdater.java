/*
 * Animator listener that sets each animated float as the alpha of a content tab's tip container,
 * so one ValueAnimator can fade that container.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.ValueAnimator;

import com.uc.base.util.temp.ViewHelper;

final class TabAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    final InfoFlowChannelContentTab tab;

    TabAlphaUpdater(InfoFlowChannelContentTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ViewHelper.setAlpha(tab.tipContainer, (Float) animation.getAnimatedValue());
    }
}
