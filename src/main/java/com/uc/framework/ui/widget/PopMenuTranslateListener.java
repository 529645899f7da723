/*
 * Moves the PopMenu's menuContainer vertically on each frame, using the animator's Float value as
 * translationY, so the animator must produce floats.
 */
package com.uc.framework.ui.widget;

import android.animation.ValueAnimator;

import com.uc.base.util.temp.ViewHelper;

final class PopMenuTranslateListener implements ValueAnimator.AnimatorUpdateListener {
 final PopMenu popMenu;

 PopMenuTranslateListener(PopMenu popmenu) {
  this.popMenu = popmenu;
 }

 public final void onAnimationUpdate(ValueAnimator valueanimator) {
  float f = ((Float)valueanimator.getAnimatedValue()).floatValue();
  ViewHelper.setTranslationY(popMenu.menuContainer, f);
 }
}
