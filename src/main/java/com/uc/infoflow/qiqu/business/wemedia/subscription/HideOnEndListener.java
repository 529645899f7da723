package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides a WeMediaUpdateTipsView once its animation finishes.
 */
final class HideOnEndListener extends AnimatorListenerAdapter {
   final WeMediaUpdateTipsView view;

   HideOnEndListener(WeMediaUpdateTipsView view) {
      this.view = view;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      // The tips stop taking space once the animation ends.
      this.view.setVisibility(View.GONE);
   }
}
