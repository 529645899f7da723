/*
 * Forwards each animation frame's value as progress to the wave view of the WeatherExpandAnimator
 * it was built with.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.animation.ValueAnimator;

final class WeatherAnimationListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    final WeatherExpandAnimator animationHost;

    WeatherAnimationListener(WeatherExpandAnimator expandAnimator)
    {
        animationHost = expandAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        // The cast requires an animator over Float values; any other animated value type throws
        // ClassCastException here.
        float progress = ((Float)animation.getAnimatedValue()).floatValue();
        animationHost.waveView.setProgress(progress);
    }
}
