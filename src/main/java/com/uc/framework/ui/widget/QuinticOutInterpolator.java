/*
 * Quintic ease-out, (t - 1)^5 + 1: fast at first, then slowing toward 1. For example, t = 0.5
 * gives 0.96875.
 */
package com.uc.framework.ui.widget;

import android.view.animation.Interpolator;

final class QuinticOutInterpolator
  implements Interpolator
{
  public final float getInterpolation(float paramFloat)
  {
    float f = paramFloat - 1.0F;
    return f * (f * f * f * f) + 1.0F;
  }
}
