/*
 * Maps animation progress t to 1 − e^(damping·t)·cos(frequency·t): the result starts at 0, swings
 * above and below 1, and settles near 1.
 */
package com.uc.framework.ui.widget;

import android.view.animation.Interpolator;

public final class DampedOscillateInterpolator implements Interpolator
{
  private float damping;
  private float frequency;

  public DampedOscillateInterpolator()
  {
    this.damping = -5.0F;
    this.frequency = 30.0F;
  }

  /**
   * The byte argument is ignored; this form only halves the frequency to 15.
   */
  public DampedOscillateInterpolator(byte b)
  {
    this.damping = -5.0F;
    this.frequency = 15.0F;
  }

  public final float getInterpolation(float input)
  {
    double d = 1.0D - Math.pow(2.718281828459045D, input * this.damping) * Math.cos(input * this.frequency);
    return (float)d;
  }
}
