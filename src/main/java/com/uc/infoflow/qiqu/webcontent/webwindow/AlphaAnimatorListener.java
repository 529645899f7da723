/*
 * Each animation frame copies the animator's current Float value into the drawer's radius and
 * invalidates the drawer's view, so the next draw uses the new radius.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.animation.ValueAnimator;

final class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
  final PulseCircleDrawer helper;

  AlphaAnimatorListener(PulseCircleDrawer helper)
  {
    this.helper = helper;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation)
  {
    this.helper.radius = ((Float)animation.getAnimatedValue()).floatValue();
    this.helper.mView.invalidate();
  }
}
