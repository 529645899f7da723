/*
 * Passes each animated value of a ValueAnimator to ProgressButton.setProgress. The animator must
 * produce Float values, or the cast throws.
 */
package com.uc.framework.ui.widget;

import android.animation.ValueAnimator;

final class FloatProgressUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final ProgressButton progressView;

  FloatProgressUpdateListener(ProgressButton paramProgressButton)
  {
    this.progressView = paramProgressButton;
  }

  public final void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    float f = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
    this.progressView.setProgress(f);
  }
}
