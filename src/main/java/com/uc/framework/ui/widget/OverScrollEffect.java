/*
 * Draws an over-scroll glow whose opacity and width follow the pull, then fades it away. onPull
 * grows stretch (alpha) and scale (width) from the drag delta, and onRelease starts a 1000 ms
 * decay to zero. draw interpolates from the start values to the end values on a decelerating curve
 * and advances the state. Callers keep redrawing while draw returns true. State 0 is idle, 1 is
 * pulling and 2 is receding. State 3 is a decay entered from 1 that blocks pulls until it ends,
 * then becomes 2. With no drawable, every call leaves the state at 0.
 */
package com.uc.framework.ui.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public final class OverScrollEffect {
 private Drawable drawable;
 private int mWidth;
 int mHeight;
 int state;
 private float accumulatedDelta;
 private float currentStretch;
 private float currentScale;
 private float startStretch;
 private float endStretch;
 private float startScale;
 private float endScale;
 private float duration;
 private boolean released;
 private long mStartTime;
 private Interpolator mInterpolator;

 public OverScrollEffect(Drawable effectDrawable) {
  drawable = null;
  mWidth = 0;
  mHeight = 0;
  state = 0;
  accumulatedDelta = 0.0F;
  currentStretch = 0.0F;
  currentScale = 0.0F;
  startStretch = 0.0F;
  endStretch = 0.0F;
  startScale = 0.0F;
  endScale = 0.0F;
  released = false;
  mInterpolator = new DecelerateInterpolator();
  drawable = effectDrawable;
  if (drawable != null) {
   mWidth = drawable.getIntrinsicWidth();
   mHeight = drawable.getIntrinsicHeight();
  }
 }

 public OverScrollEffect() {
  this(null);
 }

 public final boolean draw(Canvas canvas) {
  boolean flag = false;
  if (drawable != null) {
   long now = AnimationUtils.currentAnimationTimeMillis();
   // Elapsed time divided by duration, capped at 1; for example, 500 ms into a 1000 ms decay gives
   // 0.5.
   float progress = Math.min((float)(now - mStartTime) / duration, 1.0F);
   float interpolated = mInterpolator.getInterpolation(progress);
   currentStretch = startStretch + interpolated * (endStretch - startStretch);
   currentScale = interpolated * (endScale - startScale) + startScale;
   // States change only once the current segment is effectively complete.
   if (progress >= 0.999F)
    switch (state) {
     case 1:
      if (released) {
       state = 3;
       mStartTime = AnimationUtils.currentAnimationTimeMillis();
       duration = 1000F;
       startStretch = currentStretch;
       startScale = currentScale;
       endStretch = 0.0F;
       endScale = 0.0F;
      }
      break;

     case 2:
      state = 0;
      break;

     case 3:
      state = 2;
      break;
    }
   // Stretch is clamped to [0, 1] and scaled to a 0–255 alpha. The drawn width is the intrinsic
   // width times scale, and the height stays intrinsic.
   float alpha = Math.max(0.0F, Math.min(currentStretch, 1.0F));
   drawable.setAlpha((int)(255F * alpha));
   int scaledWidth = (int)(currentScale * (float)mWidth);
   drawable.setBounds(0, 0, scaledWidth, mHeight);
   drawable.draw(canvas);
  } else {
   state = 0;
  }
  return state != 0 ? true : flag;
 }

 public final float onPull(float delta) {
  float stretch;
  if (drawable == null) {
   state = 0;
   stretch = 0.0F;
  } else {
   long now = AnimationUtils.currentAnimationTimeMillis();
   // A pull during an unfinished state-3 decay is ignored and returns 0.
   if ((state == 3) && (now - mStartTime < duration)) {
    stretch = 0.0F;
   } else {
    // A new pull session restarts from full intrinsic width, while continued pulls keep the
    // current scale.
    if (state != 1)
     currentScale = 1.0F;
    state = 1;
    mStartTime = now;
    duration = 167F;
    accumulatedDelta = delta + accumulatedDelta;
    float pull = Math.abs(delta);
    // pulling back against the accumulated direction shrinks the effect
    if ((delta > 0.0F) && (accumulatedDelta < 0.0F))
     pull = -pull;
    else if ((delta < 0.0F) && (accumulatedDelta > 0.0F))
     pull = -pull;
    // Stretch grows by 1.1 per unit of pull within [0, 1], and scale by 7 per unit within [0,
    // 1.5]. For example, a fresh pull of 0.05 from zero stretch gives stretch 0.055 and scale
    // 1.35. Start and end are set equal so draw holds these values steady.
    currentStretch = startStretch = Math.min(1.0F, Math.max(0.0F, currentStretch + 1.1F * pull));
    currentScale = startScale = Math.min(1.5F, Math.max(0.0F, pull * 7F + currentScale));
    endStretch = currentStretch;
    endScale = currentScale;
    stretch = currentStretch;
   }
  }
  return stretch;
 }

 public final void onRelease() {
  if (drawable == null)
   state = 0;
  else {
   // Release acts only while pulling or in the state-3 decay, and it also clears the accumulated
   // direction.
   if ((state != 1) && (state != 3))
    return;
   accumulatedDelta = 0.0F;
   state = 2;
   duration = 1000F;
   mStartTime = AnimationUtils.currentAnimationTimeMillis();
   startStretch = currentStretch;
   startScale = currentScale;
   endStretch = 0.0F;
   endScale = 0.0F;
  }
 }

 public final boolean isFinished() {
  return state == 0;
 }
}
