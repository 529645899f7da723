/*
 * Copies each frame's animated value into the owner's WaveView as its progress. The animator must
 * produce Float values, or the cast throws.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.animation.ValueAnimator;

final class WaveUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final WeatherExpandAnimator2 owner;

  WaveUpdateListener(WeatherExpandAnimator2 expandAnimator)
  {
    this.owner = expandAnimator;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation)
  {
    float progress = ((Float)animation.getAnimatedValue()).floatValue();
    this.owner.waveView.setProgress(progress);
  }
}
