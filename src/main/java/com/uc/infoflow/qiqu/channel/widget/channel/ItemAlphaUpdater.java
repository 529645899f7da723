/*
 * Animator listener that sets each frame's float value as the alpha of a tab cell's tip view and
 * redraws it; ItemFadeOutTask attaches it to drive the tip's fade.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.ValueAnimator;

import com.uc.base.util.temp.ViewHelper;

final class ItemAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ChannelTabCell item;

    ItemAlphaUpdater(ChannelTabCell item) {
        this.item = item;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {

        ViewHelper.setAlpha(item.tipView, ((Float)animation.getAnimatedValue()).floatValue());
        item.tipView.invalidate();
    }
}
