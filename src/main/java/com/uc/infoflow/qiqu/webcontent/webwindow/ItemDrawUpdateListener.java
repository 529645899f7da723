/*
 * Animation listener that copies each animated Float into the helper's radius, then invalidates
 * the helper's view so the next draw uses the new radius.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.animation.ValueAnimator;

final class ItemDrawUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PulseCircleDrawer helper;

    ItemDrawUpdateListener(PulseCircleDrawer helper) {
        this.helper = helper;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.helper.radius = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.helper.mView.invalidate();
    }
}
