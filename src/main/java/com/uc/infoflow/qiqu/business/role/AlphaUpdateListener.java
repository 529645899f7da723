/*
 * Animator update listener that sets every tag TextView of a CardCarouselView to the animation's
 * current fraction as its alpha, so a forward run from 0 to 1 fades all tags in together.
 */
package com.uc.infoflow.qiqu.business.role;

import android.animation.ValueAnimator;

import com.uc.framework.ui.widget.TextView;

import java.util.Iterator;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final CardCarouselView chart;

   AlphaUpdateListener(CardCarouselView chart) {
      this.chart = chart;
   }

   public final void onAnimationUpdate(ValueAnimator animation) {
      float value = animation.getAnimatedFraction();
      Iterator iterator = this.chart.tagViews.iterator();

      while(iterator.hasNext()) {
         TextView textView = (TextView)iterator.next();
         textView.setAlpha(value);
      }

   }
}
