/*
 * Listens on a ChannelTabView's animator; its only override passes repeat events to
 * AnimatorListenerAdapter, whose other callbacks keep their empty defaults.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RepeatAnimatorListener extends AnimatorListenerAdapter {
	final ChannelTabView parent;

   RepeatAnimatorListener(ChannelTabView tabView) {
       this.parent = tabView;
   }

   @Override
   public final void onAnimationRepeat(Animator animator) {
       super.onAnimationRepeat(animator);
   }
}
