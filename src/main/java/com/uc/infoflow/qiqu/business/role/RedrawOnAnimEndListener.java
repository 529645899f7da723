/*
 * Animator listener that acts only when an animation ends: it calls
 * CardCarouselView.revealChildren on its view and then invalidates it so it redraws. Start, cancel
 * and repeat do nothing.
 */
package com.uc.infoflow.qiqu.business.role;

import android.animation.Animator;

final class RedrawOnAnimEndListener implements Animator.AnimatorListener {
   final CardCarouselView chart;

   RedrawOnAnimEndListener(CardCarouselView chart) {
      this.chart = chart;
   }

   public final void onAnimationStart(Animator animation) {
   }

   public final void onAnimationEnd(Animator animation) {
      CardCarouselView.revealChildren(this.chart);
      this.chart.invalidate();
   }

   public final void onAnimationCancel(Animator animation) {
   }

   public final void onAnimationRepeat(Animator animation) {
   }
}
