/*
 * Drives the over-scroll bounce: each frame copies the animated float into the pager's progress
 * and reapplies the pager-wide shift-and-shrink transform.
 */
package com.uc.infoflow.qiqu.channel.widget.scenesrecommend.viewflippager;

import android.animation.ValueAnimator;

final class PagerUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ViewFlipPager pager;

    PagerUpdateListener(ViewFlipPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        pager.progress = (float) animation.getAnimatedValue();
        pager.applyOverScrollTransform();
    }
}
