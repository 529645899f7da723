package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Makes a WeMediaUpdateTipsView visible as soon as its animation starts.
 */
final class ShowOnStartListener extends AnimatorListenerAdapter {
   final WeMediaUpdateTipsView view;

   ShowOnStartListener(WeMediaUpdateTipsView view) {
      this.view = view;
   }

   @Override
   public final void onAnimationStart(Animator animator) {
      // Showing the view before the first frame keeps the height animation visible from its start.
      this.view.setVisibility(View.VISIBLE);
   }
}
