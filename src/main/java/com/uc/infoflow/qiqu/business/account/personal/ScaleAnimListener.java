/*
 * Drives a uniform scale on the target view from a ValueAnimator: the animated fraction is eased
 * in and out, reversed when not expanding, and used to blend between scale 1 and
 * LoginEntranceAnimator.animationScaleRatio.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.animation.ValueAnimator;
import android.view.View;

import com.uc.base.util.temp.ViewHelper;
import com.uc.framework.ui.fade.interpolator.EaseInOutQuartInterpolator;

final class ScaleAnimListener implements ValueAnimator.AnimatorUpdateListener {
   View targetView;
   boolean expanding = false;

   ScaleAnimListener(boolean expand, View view) {
      this.expanding = expand;
      this.targetView = view;
   }

   public final void onAnimationUpdate(ValueAnimator animation) {
      float value = EaseInOutQuartInterpolator.easeInOut(animation.getAnimatedFraction());
      if (!this.expanding) {
         // When collapsing, the eased value runs from 1 down to 0, so the view starts at the ratio
         // and ends at normal size.
         value = 1.0F - value;
      }

      // scale = ratio*v + (1 - v); for example, a ratio of 1.2 and v = 0.5 gives 1.1.
      float scale = LoginEntranceAnimator.animationScaleRatio * value + 1.0F - value;
      ViewHelper.setScaleX(this.targetView, scale);
      ViewHelper.setScaleY(this.targetView, scale);
   }
}
