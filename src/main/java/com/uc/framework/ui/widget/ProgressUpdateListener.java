/*
 * Passes each animated value to ProgressSeekBar.setProgress. The animator must produce Integer
 * values, or the cast throws.
 */
package com.uc.framework.ui.widget;

import android.animation.ValueAnimator;

final class ProgressUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final ProgressSeekBar seekBar;

  ProgressUpdateListener(ProgressSeekBar paramProgressSeekBar)
  {
    this.seekBar = paramProgressSeekBar;
  }

  public final void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    int i = ((Integer)paramValueAnimator.getAnimatedValue()).intValue();
    this.seekBar.setProgress(i);
  }
}
