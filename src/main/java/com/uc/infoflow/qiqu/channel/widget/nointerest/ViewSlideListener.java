/*
 * Fades a view in while sliding it down into place. Each frame sets alpha to the fraction and
 * translationY to minus the distance times the remaining fraction. For example, distance 60 at
 * fraction 0.25 gives alpha 0.25 and −45 px.
 */
package com.uc.infoflow.qiqu.channel.widget.nointerest;

import android.animation.ValueAnimator;
import android.view.View;

final class ViewSlideListener implements ValueAnimator.AnimatorUpdateListener {
  final NoInterestView owner;
  final View view;
  final float translationDistance;

  ViewSlideListener(NoInterestView owner, View view, float distance) {
    this.owner = owner;
    this.view = view;
    this.translationDistance = distance;
  }

  public final void onAnimationUpdate(ValueAnimator animation) {
    float fraction = animation.getAnimatedFraction();
    this.view.setAlpha(fraction);
    float translation = -translationDistance * (1 - fraction);
    this.view.setTranslationY(translation);
    owner.invalidate();
  }
}
