/*
 * Advances both progress values of each rain layer by the change in fraction since the last frame,
 * divided by that layer's speed. It does not invalidate; the view redraws through
 * RainMotionListener.
 */
package com.uc.infoflow.qiqu.business.weather.view.anim;

import android.animation.ValueAnimator;

final class RainScaleListener implements ValueAnimator.AnimatorUpdateListener {

    final RainView rainView;

    RainScaleListener(RainView rainView) {
        this.rainView = rainView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = animation.getAnimatedFraction();

        float delta = Math.abs(scale - rainView.lastFraction);
        for (int i = 0; i < rainView.rainScaleA.length; i++) {

            // A value above 1 restarts from 0 before the step is added. For example, delta 0.1 and
            // speed 5 add 0.02, so 1.01 becomes 0.02.
            rainView.rainScaleA[i] = (rainView.rainScaleA[i] > 1 ? 0 : rainView.rainScaleA[i]) + delta / rainView.rainSpeeds[i];
            rainView.rainScaleB[i] = (rainView.rainScaleB[i] > 1 ? 0 : rainView.rainScaleB[i]) + delta / rainView.rainSpeeds[i];
        }

        rainView.lastFraction = scale;
    }

}
