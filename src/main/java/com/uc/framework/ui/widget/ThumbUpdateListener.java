/*
 * Copies each float frame of the switch animator into SwitchButton.progress and invalidates, so
 * onDraw moves the thumb. The animator must produce Float values.
 */
package com.uc.framework.ui.widget;

import android.animation.ValueAnimator;

final class ThumbUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final SwitchButton button;

  ThumbUpdateListener(SwitchButton paramSwitchButton)
  {
    this.button = paramSwitchButton;
  }

  public final void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    this.button.progress = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
    this.button.invalidate();
  }
}
