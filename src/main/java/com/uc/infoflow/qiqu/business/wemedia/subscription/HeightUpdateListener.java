package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Animates the height of a WeMediaUpdateTipsView by scaling its tipsHeight by the animator's
 * current value.
 */
final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final WeMediaUpdateTipsView view;

   HeightUpdateListener(WeMediaUpdateTipsView view) {
      this.view = view;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      // The animator must produce Float values. For example, a value of 0.5 with tipsHeight 80
      // gives 40.0, which is truncated to a 40 px height.
      float height = (Float)animator.getAnimatedValue() * this.view.tipsHeight;
      ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
      // Before the view is attached it may have no layout params, and such frames are skipped.
      if(layoutParams != null) {
         layoutParams.height = (int)height;
         this.view.setLayoutParams(layoutParams);
      }

   }
}
