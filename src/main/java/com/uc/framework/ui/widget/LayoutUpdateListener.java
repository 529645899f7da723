/*
 * Drives an ExpandAnimator's height from an integer ValueAnimator. Each frame stores the value in
 * targetHeight and requests layout so the new height gets measured.
 */
package com.uc.framework.ui.widget;

import android.animation.ValueAnimator;

// Referenced classes of package com.uc.framework.ui.widget:
//            ExpandAnimator

final class LayoutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
 final ExpandAnimator target;

 LayoutUpdateListener(ExpandAnimator expandanimator) {
  this.target = expandanimator;
 }

 public final void onAnimationUpdate(ValueAnimator valueanimator) {
  int i = ((Integer)valueanimator.getAnimatedValue()).intValue();
  target.targetHeight = i;
  target.requestLayout();
 }
}
