/*
 * Start and end hooks for the expand transition's animator set. At start, the seven views that
 * were made invisible just before the set began become visible again. At end, the dimming overlay
 * is removed, the content view's scale returns to 1, and the owner's end dispatch runs.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class ExpandAnimatorListener extends AnimatorListenerAdapter
{
  final WeatherExpandAnimator owner;

  ExpandAnimatorListener(WeatherExpandAnimator expandAnimator)
  {
    this.owner = expandAnimator;
  }

  @Override
  public final void onAnimationEnd(Animator animator)
  {
    ((ViewGroup)this.owner.overlayView.getParent()).removeView(this.owner.overlayView);
    // Undoes the 1.05 zoom that the expand applies to the content view.
    this.owner.contentView.setScaleX(1.0F);
    this.owner.contentView.setScaleY(1.0F);
    this.owner.dispatchAnimationEnd();
  }

  @Override
  public final void onAnimationStart(Animator animator)
  {
    // 0 is View.VISIBLE. These are the same seven views set to INVISIBLE just before the set
    // starts, and most of them still begin at alpha 0, so they fade in rather than pop in.
    WeatherAnimatorBase.setViewsVisibility(0, new View[] { this.owner.cityView, this.owner.locationView, this.owner.detailView, this.owner.curveView, this.owner.closeView, this.owner.waveView, this.owner.forecastView });
  }
}
