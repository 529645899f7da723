/*
 * Grows a RadarView's chart with the animation fraction f. Each value becomes its target times f,
 * the scale runs from 0.5 to 1, and both the given ring paint and the fill paint go from alpha 50
 * to 255; the view is then invalidated.
 */
package com.uc.infoflow.qiqu.business.role;

import android.animation.ValueAnimator;
import android.graphics.Paint;

final class RadarAnimListener implements ValueAnimator.AnimatorUpdateListener {
   final RadarView chart;
   final Paint ringPaint;

   RadarAnimListener(RadarView chart, Paint p) {
      this.chart = chart;
      this.ringPaint = p;
   }

   public final void onAnimationUpdate(ValueAnimator animator) {
      float radarTemp = animator.getAnimatedFraction();

      for(int i = 0; i < this.chart.values.length; ++i) {
         this.chart.values[i] = this.chart.targetValues[i] * radarTemp;
      }

      this.chart.scale = radarTemp * 0.5F + 0.5F;
      // At f = 0.5 the alpha is (int)(102.5 + 50) = 152.
      this.ringPaint.setAlpha((int)(radarTemp * 205.0F + 50.0F));
      this.chart.fillPaint.setAlpha((int)(radarTemp * 205.0F + 50.0F));
      this.chart.invalidate();
   }
}
