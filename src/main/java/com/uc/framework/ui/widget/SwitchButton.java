/*
 * CompoundButton that draws a thumb over its background, shifted right by progress: 0 is the left
 * end and 1 the right end. setChecked animates progress over 300 ms once the view has been
 * measured; before that, progress jumps straight to its end value. ThumbUpdateListener writes each
 * animation frame into progress. onThemeChanged builds the track and thumb from switchHeight, so
 * setSwitchHeight must be called before it.
 */
package com.uc.framework.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;

public class SwitchButton extends CompoundButton
{
  private ValueAnimator animator;
  public Drawable thumb;
  float progress;
  /** Height the track and the round thumb are drawn at; 0 until a caller sets it. */
  private int switchHeight;

  public SwitchButton(Context context)
  {
    super(context);
  }

  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if (this.thumb != null)
    {
      canvas.save();
      // Example: width 100 and a thumb 40 wide at progress 0.5 shift the thumb 30 to the right.
      canvas.translate(this.progress * (getWidth() - this.thumb.getIntrinsicWidth()), 0.0F);
      this.thumb.draw(canvas);
      canvas.restore();
    }
  }

  public void setChecked(boolean checked)
  {
    super.setChecked(checked);
    // An unmeasured view has width 0, so there would be nothing to animate across.
    if (getMeasuredWidth() > 0)
    {
      if (this.animator != null)
      {
        // Cancelling first stops two animators from writing progress at once.
        this.animator.cancel();
      }
      this.animator = checked ? ValueAnimator.ofFloat(new float[] { 0.0F, 1.0F }) : ValueAnimator.ofFloat(new float[] { 1.0F, 0.0F });
      this.animator.setInterpolator(new LinearInterpolator());
      this.animator.setDuration(300L);
      this.animator.addUpdateListener(new ThumbUpdateListener(this));
      ThumbAnimatorListener listener = new ThumbAnimatorListener(this, checked);
      this.animator.addListener(listener);
      this.animator.start();
    }
    else
    {
      this.progress = checked ? 1.0F : 0.0F;
      invalidate();
    }
  }

  public void setSwitchHeight(int height)
  {
    this.switchHeight = height;
  }

  /**
   * Repaints the switch with the current theme's colours: a capsule track and a round thumb of the
   * switch height.
   */
  public void onThemeChanged()
  {
    setBackgroundDrawable(CustomizedUiUtils.getCapsuleDrawable(switchHeight, 2, ResTools.getColor("default_gray10")));
    GradientDrawable dot = new GradientDrawable();
    dot.setShape(GradientDrawable.OVAL);
    dot.setColor(ResTools.getColor("constant_yellow"));
    dot.setSize(switchHeight, switchHeight);
    // Bounds are set because draw uses them; setSize gives the intrinsic width that onDraw uses
    // for travel.
    dot.setBounds(0, 0, switchHeight, switchHeight);
    this.thumb = dot;
    invalidate();
  }
}
