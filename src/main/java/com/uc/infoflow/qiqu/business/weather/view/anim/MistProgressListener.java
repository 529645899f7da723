/*
 * Advances every MistView layer angle by the same amount each frame: the absolute change in
 * fraction since the previous frame, times 360. Because the change is taken as an absolute value,
 * the layers keep turning one way while the animator runs in reverse.
 */
package com.uc.infoflow.qiqu.business.weather.view.anim;

import android.animation.ValueAnimator;

final class MistProgressListener implements ValueAnimator.AnimatorUpdateListener {

    final MistView mistView;

    MistProgressListener(MistView mistView) {
        this.mistView = mistView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = animation.getAnimatedFraction();

        float delta = Math.abs(progress - mistView.lastFraction) * 360;

        for (int i = 0; i < mistView.layerCount; i++) {
            mistView.angles[i] += delta;
        }

        mistView.lastFraction = progress;

        mistView.invalidate();
    }

}
