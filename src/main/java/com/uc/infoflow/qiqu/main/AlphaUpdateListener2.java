/*
 * Drives a pulse fade on a ChannelTabView: each animation frame copies the animated value into the
 * view's pulse paint alpha and redraws only the given rectangle.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.ValueAnimator;
import android.graphics.Rect;

final class AlphaUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
   final ChannelTabView owner;
   final Rect dirtyRect;

   AlphaUpdateListener2(ChannelTabView tabView, Rect rect) {
       this.owner = tabView;
       this.dirtyRect = rect;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
       // The animator must produce Integer values, for example 0 to 255 for paint alpha; float
       // values would make this cast throw.
       int alpha = (Integer)animator.getAnimatedValue();
       this.owner.pulsePaint.setAlpha(alpha);
       this.owner.invalidate(this.dirtyRect);
   }
}
