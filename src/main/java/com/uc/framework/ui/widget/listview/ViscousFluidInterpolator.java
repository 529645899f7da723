/*
 * Supplies viscousFluid, the default easing DualAxisScroller applies in mode 0. It maps an input
 * fraction to a curve that grows as x − (1 − e^−x) up to a scaled x of 1, then approaches 1
 * exponentially, and it is normalised so that input 1 returns 1. The static block also fills
 * viscousCurve with 101 samples, found by bisection on a cubic Bézier in the same way as
 * DualAxisScroller's spline tables.
 */
package com.uc.framework.ui.widget.listview;

public final class ViscousFluidInterpolator {
  private static final float startTension;
  private static final float[] viscousCurve;
  private static float viscousNorm;
  private static float viscousScale;

  static {
    startTension = (float) (Math.log(0.75D) / Math.log(0.9D));

    viscousCurve = new float[101];
    float startTempX = 0.0f;
    // The lower search bound carries over between samples, as the curve is monotonic
    float minTempX = 0.0f;
    for (int i = 0; i <= 100; i++) {
      final float minX = i / 100.0f;
      float maxTempX = 1.0f;
      float tempCoef;

      while (true) {
        startTempX = minTempX + (maxTempX - minTempX) / 2.0f;
        tempCoef = 3.0f * startTempX * (1.0f - startTempX);
        final float minXutScale = tempCoef * ((1.0f - startTempX) * 0.4f + startTempX * 0.6f) + startTempX
                * (startTempX * startTempX);
        if (Math.abs(minXutScale - minX) < 1.0E-5D) {
          break;
        }
        if (minXutScale > minX) {
          maxTempX = startTempX;
        } else {
          minTempX = startTempX;
        }
      }

      // Stores x³ + 3x(1−x) at the parameter found for ratio i/100.
      viscousCurve[i] = (startTempX * startTempX * startTempX + tempCoef);
    }

    viscousCurve[100] = 1.0f;
    // Input is stretched eightfold, so the slow start ends at input 0.125.
    viscousScale = 8.0f;
    // viscousNorm must be 1 before calling viscousFluid(1) so the raw end value is measured. That
    // value is 1 − e^−7 scaled into [1/e, 1], about 0.99942, so the norm is about 1.00058.
    viscousNorm = 1.0f;
    viscousNorm = (1.0f / viscousFluid(1.0f));
  }

  static float viscousFluid(float input) {
    // Example: input 0.0625 gives x = 0.5, then 0.5 − (1 − e^−0.5) ≈ 0.10653, about 0.10659 after
    // normalising.
    float x = viscousScale * input;
    float result;
    if (x < 1.0F) {
      // At x=1 both branches give 1/e (0.36787945); the upper branch rescales 1-e^(1-x) into
      // [1/e, 1].
      result = x - (1.0F - (float) Math.exp(-x));
    } else {
      result = 1.0F - (float) Math.exp(1.0F - x);
      final float p = 0.36787945F;
      result = result * 0.63212055F + p;
    }
    return result * viscousNorm;
  }
}
