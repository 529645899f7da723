package com.uc.infoflow.qiqu.business.weather.view;

import android.animation.ValueAnimator;

/**
 * Feeds each animated float value into the wave view as its progress; the animator must produce
 * Float values or the cast fails.
 */
final class WeatherAnimationListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    final WeatherExpandAnimator animationHost;

    WeatherAnimationListener(WeatherExpandAnimator weatherexpandanimator)
    {
        animationHost = weatherexpandanimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueanimator)
    {
        float f = ((Float)valueanimator.getAnimatedValue()).floatValue();
        animationHost.waveView.setProgress(f);
    }
}
