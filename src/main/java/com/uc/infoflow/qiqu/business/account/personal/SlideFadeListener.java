/*
 * Fades and slides the target view on each animator frame, reading the direction from the parent's
 * isReversed flag every frame. The animator must produce Float values, or the cast fails.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.animation.ValueAnimator;
import android.view.View;

import com.uc.base.util.temp.ViewHelper;

final class SlideFadeListener implements ValueAnimator.AnimatorUpdateListener {
   View targetView;
   int slideDistance;
   LoginEntranceAnimator parentPanel;

   SlideFadeListener(LoginEntranceAnimator parent, View view, int distance) {
      this.parentPanel = parent;
      this.targetView = view;
      this.slideDistance = distance;
   }

   public final void onAnimationUpdate(ValueAnimator animation) {
      float progress = (Float)animation.getAnimatedValue();
      // Forward fades in while rising from slideDistance to 0; for example, distance 100 and
      // progress 0.25 give alpha 0.25 and translation 75.
      if (!this.parentPanel.isReversed) {
         ViewHelper.setAlpha(this.targetView, progress);
         ViewHelper.setTranslationY(this.targetView, (int)((1.0F - progress) * this.slideDistance));
      } else {
         // Reversed fades out while moving down to slideDistance; the same inputs give alpha 0.75
         // and translation 25.
         ViewHelper.setAlpha(this.targetView, 1.0F - progress);
         ViewHelper.setTranslationY(this.targetView, (int)(this.slideDistance * progress));
      }

   }
}
