package com.uc.infoflow.qiqu.business.weather.view;

import android.animation.ValueAnimator;

final class WaveUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final WeatherExpandAnimator2 owner;

  WaveUpdateListener(WeatherExpandAnimator2 paramWeatherExpandAnimator2)
  {
    this.owner = paramWeatherExpandAnimator2;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    // Assumes a float animator; a value of another type throws ClassCastException.
    float f = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
    this.owner.waveView.setProgress(f);
  }
}
