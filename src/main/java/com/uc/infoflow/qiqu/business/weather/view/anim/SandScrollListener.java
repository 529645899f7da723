/*
 * Copies the animator's current value, not its fraction, into DuneLayerView's scrollOffset and
 * invalidates the view. The animator's value range is therefore the offset range.
 */
package com.uc.infoflow.qiqu.business.weather.view.anim;

import android.animation.ValueAnimator;

final class SandScrollListener implements ValueAnimator.AnimatorUpdateListener {

    final DuneLayerView target;

    SandScrollListener(DuneLayerView target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        target.scrollOffset = (Float) animation.getAnimatedValue();
        target.invalidate();
    }
}
