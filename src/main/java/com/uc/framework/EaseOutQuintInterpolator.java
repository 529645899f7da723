/*
 * Eases out as a quintic, 1 + (t - 1)^5, so t = 0.5 gives 0.96875.
 */
package com.uc.framework;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator
{
    @Override
    public final float getInterpolation(float f)
    {
        f -= 1.0F;
        return 1.0F + f * (f * f * f * f);
    }
}
