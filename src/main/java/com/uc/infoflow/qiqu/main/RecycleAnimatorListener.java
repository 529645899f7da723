/*
 * When the factory's fade animation ends, resets its fadeProgress to -1 and recycles and clears
 * the snapshot, if there is one.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RecycleAnimatorListener extends AnimatorListenerAdapter {
   final InfoFlowWindowFactory owner;

   RecycleAnimatorListener(InfoFlowWindowFactory factory) {
       this.owner = factory;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
       this.owner.fadeProgress = -1.0F;
       if (this.owner.snapshot != null) {
           this.owner.snapshot.recycle();
           // Nulling the field after recycling keeps later code from using a recycled snapshot.
           this.owner.snapshot = null;
       }
   }
}
