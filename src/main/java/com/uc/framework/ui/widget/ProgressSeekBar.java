/*
 * Seek bar that sets progress from the touch position. A press jumps to the touched value,
 * animated over 500 ms when animateProgress is true, and moves set progress directly. The press
 * event is kept so later moves can be compared with it. Replacing the thumb keeps the new one
 * centered where the old one was.
 */
package com.uc.framework.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

public final class ProgressSeekBar extends SimpleSeekBar
{
  public boolean animateProgress = true;
  private boolean dragging;
  private MotionEvent lastDownEvent;
  private ValueAnimator progressAnimator;
  private Drawable thumb;

  public ProgressSeekBar(Context context)
  {
    super(context);
  }

  /**
   * Action 0 is ACTION_DOWN and 2 is ACTION_MOVE. While enabled, other actions are consumed
   * without change; when disabled, nothing is consumed.
   */
  public final boolean onTouchEvent(MotionEvent event)
  {
    float f = 0.0F;
    boolean handled;
    if (!isEnabled())
    {
      handled = false;
    }
    else
    {
      if ((event.getAction() == 0) || (event.getAction() == 2))
      {
        int skip;
        if (event.getAction() == 0)
        {
          // The framework reuses dispatched events, so a copy is kept and the previous copy is
          // recycled.
          if (this.lastDownEvent != null)
            this.lastDownEvent.recycle();
          this.lastDownEvent = MotionEvent.obtain(event);
          this.dragging = false;
          skip = 0;
        }
        else if ((!this.dragging) && (event.getAction() == 2) && (this.lastDownEvent != null) && (Math.abs(event.getX() - this.lastDownEvent.getX()) <= 3.0F))
        {
          // the first small move after the press does not change the progress
          this.dragging = true;
          skip = 1;
        }
        else
        {
          this.dragging = false;
          skip = 0;
        }
        // A move is skipped only when dragging is false and it is within 3 px of the press. A skip
        // sets dragging, so the following move is applied and clears it again.
        if (skip == 0)
        {
          // A running press animation is cancelled so it cannot overwrite the new position.
          if ((this.progressAnimator != null) && (this.progressAnimator.isRunning()))
            this.progressAnimator.cancel();
          int width = getWidth();
          int available = width - getPaddingLeft() - getPaddingRight();
          int x = (int)event.getX();
          float fraction;
          // For example, width 220 with 10 px paddings leaves 200, so x 110 gives 0.5 and, with
          // max 100, progress 50.
          if (x < getPaddingLeft())
            fraction = 0.0F;
          else if (x > width - getPaddingRight())
            fraction = 1.0F;
          else
            fraction = (float)(x - getPaddingLeft()) / available;
          int max = this.max;
          float value = fraction * max + 0.0F;
          // The value is clamped to [0, max] before truncation.
          int progress = (int)(!(value < 0.0F) ? (value > max ? max : value) : f);
          if (event.getAction() == 0)
          {
            if (this.animateProgress)
            {
              this.progressAnimator = ValueAnimator.ofInt(new int[] { getProgress(), progress });
              this.progressAnimator.setDuration(500L);
              this.progressAnimator.setInterpolator(new DecelerateInterpolator(2.0F));
              this.progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
              this.progressAnimator.start();
            }
            else
            {
              setProgress(progress);
            }
          }
          else
          {
            setProgress(progress);
          }
        }
      }
      handled = true;
    }
    return handled;
  }

  public final void setThumb(Drawable drawable)
  {
    // The first thumb is passed through with its bounds as given.
    if (this.thumb == null)
    {
      this.thumb = drawable;
      super.setThumb(drawable);
    }
    else
    {
      // Centers the new thumb on the old bounds; for example, old (40, 0, 60, 20) and a 30 × 30
      // thumb give (35, -5, 65, 25).
      Rect oldBounds = this.thumb.getBounds();
      int i = drawable.getIntrinsicWidth();
      int j = drawable.getIntrinsicHeight();
      int k = (oldBounds.left + oldBounds.right - i) / 2;
      int m = (oldBounds.top + oldBounds.bottom - j) / 2;
      Rect newBounds = new Rect(k, m, i + k, j + m);
      drawable.setBounds(newBounds);
      super.setThumb(drawable);
      this.thumb = drawable;
    }
  }
}
