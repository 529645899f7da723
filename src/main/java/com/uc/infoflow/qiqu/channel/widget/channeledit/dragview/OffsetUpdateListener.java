/*
 * Drives the owner's secondaryOffsetY from a float animation, scaling each animated value and
 * redrawing the owner.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit.dragview;

import android.animation.ValueAnimator;

final class OffsetUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
  final SelectionsManageView owner;
  final int scale;
  
  OffsetUpdateListener(SelectionsManageView selectionsManageView, int i){
    super();
    owner = selectionsManageView;
    scale = i;
  }
  
  public final void onAnimationUpdate(ValueAnimator valueanimator) {
    // The animator must emit Float values; e.g. scale 120 at 0.5 gives an offset of 60.
    owner.secondaryOffsetY = scale * ((Float) valueanimator.getAnimatedValue()).floatValue();
    owner.invalidate();
  }
}
