/*
 * Animates two scale values for a highlight on a host view. One ValueAnimator feeds minScaleValue
 * and another feeds maxScaleValue, and one AnimatorSet runs both together. On each frame the
 * animated Float goes to the matching setter, which stores it and invalidates the host so it
 * redraws with the new value. The highlight drawable comes from the current theme, and its
 * intrinsic size is cached. The scales start at 0 and 0.52, and alpha starts at 1.
 */
package com.uc.framework.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.uc.framework.resources.ThemeManager;

public final class HighlightAnimator implements ValueAnimator.AnimatorUpdateListener {
	private final float minScaleStart = 0.8F;
	private final float pressedScale = 0.52F;

	private final float maxScale = 1.0F;

	private final float minScale = 0.0F;

 private final long showDuration = 200L;

 private final long hideDuration = 416L;

 View mView;
 AnimatorSet animatorSet;
 float alpha = 1.0F;

 ValueAnimator minScaleAnimator;

  float minScaleValue = 0.0F;
 ValueAnimator maxScaleAnimator;
  float maxScaleValue = 1.0F;
 int highlightWidth;
 int highlightHeight;
 Drawable highlightDrawable;
 boolean hidden = false;

 public HighlightAnimator(View view) {
  this.mView = view;
  setMinScale(minScale);
  setMaxScale(pressedScale);
  minScaleAnimator = new ValueAnimator();
  maxScaleAnimator = new ValueAnimator();
  minScaleAnimator.addUpdateListener(this);
  maxScaleAnimator.addUpdateListener(this);
  animatorSet = new AnimatorSet();
  animatorSet.playTogether(new Animator[] {
   minScaleAnimator, maxScaleAnimator
  });
  loadHighlightDrawable();
 }

 /**
  * mView may be null, in which case updates only change the fields.
  */
 final void invalidate() {
  if (mView != null)
   mView.invalidate();
 }

 final void resetAlpha() {
  alpha = 1.0F;
  invalidate();
 }

 final void setMinScale(float scale) {
  minScaleValue = scale;
  invalidate();
 }

 final void setMaxScale(float scale) {
  maxScaleValue = scale;
  invalidate();
 }

 /**
  * The animator is matched by identity and its value is cast to Float, so both animators must be
  * given float values.
  */
 public final void onAnimationUpdate(ValueAnimator valueanimator) {
  if (valueanimator == minScaleAnimator) {
   float f = ((Float)valueanimator.getAnimatedValue()).floatValue();
   setMinScale(f);
   return;
  }
  if (valueanimator == maxScaleAnimator) {
   float f1 = ((Float)valueanimator.getAnimatedValue()).floatValue();
   setMaxScale(f1);
   return;
  }
 }

 /**
  * If the theme has no such drawable, highlightDrawable becomes null and the cached width and
  * height keep their previous values.
  */
 public final void loadHighlightDrawable() {
  highlightDrawable = ThemeManager.getInstance().theme.getDrawable("toobar_highlight.png");
  if (highlightDrawable != null) {
   highlightWidth = highlightDrawable.getIntrinsicWidth();
   highlightHeight = highlightDrawable.getIntrinsicHeight();
  }
 }
}
