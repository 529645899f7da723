/*
 * Turns each animated value of the curve's fade animation into the bitmap paint's alpha and the
 * curve's visibleRatio, then redraws the curve.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.animation.ValueAnimator;

final class BezCurveUpdateListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{
    BezCurveUpdateListener(BezCurve bezcurve)
    {
        curve = bezcurve;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueanimator)
    {
        Float animatedValue = (Float)valueanimator.getAnimatedValue();
        if (animatedValue != null)
        {
            float value = animatedValue.floatValue();
            // A value in 0 to 1 becomes an alpha in 0 to 255, so 0.5 gives Math.round(127.5) =
            // 128.
            int alpha = Math.round(255.0F * value);
            BezCurve bezcurve = curve;
            bezcurve.bitmapPaint.setAlpha(alpha);
            curve.visibleRatio = value;
            curve.refresh();
        }
    }

    final BezCurve curve;
}
