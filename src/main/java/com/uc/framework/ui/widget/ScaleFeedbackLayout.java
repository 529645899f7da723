/*
 * LinearLayout that draws a press highlight behind its children through a HighlightAnimator. Touch
 * events start press or release animations, and dispatchDraw paints the highlight from the
 * animator's current values before drawing the children. In dispatchDraw, minScaleValue scales the
 * alpha and maxScaleValue scales the size. On ACTION_DOWN over a visible, enabled, clickable
 * child, the highlight is shifted horizontally to centre on that child. Setting feedbackEnabled to
 * false skips both the drawing and the animations.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ScaleFeedbackLayout extends LinearLayout
{
  public boolean feedbackEnabled = true;
  private float pressOffsetX = 0.0F;
  public HighlightAnimator feedback;

  public ScaleFeedbackLayout(Context context)
  {
    super(context);
    this.feedback = new HighlightAnimator(this);
  }

  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // An animation still running when the view is attached is cancelled and reset to the release
    // end values (0 and 0.52), so the highlight starts hidden.
    if (this.feedback != null)
    {
      HighlightAnimator animator = this.feedback;
      if ((animator.animatorSet != null) && (animator.animatorSet.isRunning()))
      {
        animator.animatorSet.cancel();
        animator.setMinScale(0.0F);
        animator.setMaxScale(0.52F);
      }
    }
  }

  public void dispatchDraw(Canvas canvas)
  {
    if (this.feedbackEnabled)
    {
      if (this.feedback != null)
      {
        // The shift by pressOffsetX is undone below, so only the highlight moves and the children
        // stay in place.
        canvas.translate(this.pressOffsetX, 0.0F);
        HighlightAnimator animator = this.feedback;
        if (animator.highlightDrawable != null)
        {
          int viewWidth = animator.mView.getWidth();
          int viewHeight = animator.mView.getHeight();
          int highlightWidth = animator.highlightWidth;
          int highlightHeight = animator.highlightHeight;
          // Centres the highlight on the view: e.g. highlight 120 wide over a 100 wide view gives
          // insetX=10, bounds -10..110.
          int insetX = (highlightWidth - viewWidth) / 2;
          int insetY = (highlightHeight - viewHeight) / 2;
          animator.highlightDrawable.setBounds(-insetX, -insetY, highlightWidth - insetX, highlightHeight - insetY);
          // Example: alpha 1 and minScaleValue 0.5 give 127.
          animator.highlightDrawable.setAlpha((int)(255.0F * (animator.alpha * animator.minScaleValue)));
          canvas.save();
          // The scale is applied about the view's centre, so the highlight grows and shrinks in
          // place.
          canvas.scale(animator.maxScaleValue, animator.maxScaleValue, viewWidth * 0.5F, 0.5F * viewHeight);
          animator.highlightDrawable.draw(canvas);
          canvas.restore();
        }
        canvas.translate(-this.pressOffsetX, 0.0F);
      }
    }
    super.dispatchDraw(canvas);
  }

  public boolean dispatchTouchEvent(MotionEvent event)
  {
    // Children handle the event first, and their result is returned unchanged, so the feedback
    // never consumes touches.
    boolean handled = super.dispatchTouchEvent(event);
    if (this.feedbackEnabled)
    {
      switch (event.getAction())
      {
      // Action 0 is ACTION_DOWN; 1 (UP) and 3 (CANCEL) below release the highlight.
      case 0:
      {
        // The scroll is added so the point matches child hit rects, which are in content
        // coordinates.
        float x = event.getX() + getScrollX();
        float y = event.getY() + getScrollY();
        Rect hitRect = new Rect();
        // The search goes from the last child, which is drawn on top, and stops at the first hit.
        // With no hit, nothing animates and the old pressOffsetX stays.
        for (int index = -1 + getChildCount(); index >= 0; index--)
        {
          View child = getChildAt(index);
          if ((child.getVisibility() == 0) && (child.isEnabled()) && (child.isClickable()))
          {
            child.getHitRect(hitRect);
            if (hitRect.contains((int)x, (int)y))
            {
              animatePressed(true);
              // Example: a child at left 200 and 100 wide in a 400-wide layout gives 250 - 200 =
              // 50.
              this.pressOffsetX = (child.getWidth() / 2 + child.getLeft() - getWidth() / 2);
              break;
            }
          }
        }
        break;
      }
      case 1:
      case 3:
        animatePressed(false);
        break;
      default:
        break;
      }
    }
    return handled;
  }

  private void animatePressed(boolean pressed)
  {
    if (this.feedback != null)
    {
      HighlightAnimator animator = this.feedback;
      // The field hidden holds the last state passed in, so repeated calls with the same state do
      // nothing. It is updated even when there is no drawable.
      if ((animator.highlightDrawable != null) && (pressed != animator.hidden))
      {
        if ((animator.animatorSet != null) && (animator.animatorSet.isRunning()))
          animator.animatorSet.cancel();
        if (!pressed)
        {
          // Release always restarts from the full pressed values (1 and 0.8) and runs to 0 and
          // 0.52 over 416 ms.
          animator.minScaleValue = 1.0F;
          animator.maxScaleValue = 0.8F;
          animator.resetAlpha();
          animator.minScaleAnimator.setFloatValues(new float[] { animator.minScaleValue, 0.0F });
          animator.maxScaleAnimator.setFloatValues(new float[] { animator.maxScaleValue, 0.52F });
          if (animator.animatorSet != null)
          {
            animator.animatorSet.setDuration(416L);
            animator.animatorSet.start();
          }
        }
        else
        {
          animator.resetAlpha();
          // Press starts from the current values, so an interrupted release continues from where
          // it stopped, reaching 1 and 0.8 in 200 ms.
          animator.minScaleAnimator.setFloatValues(new float[] { animator.minScaleValue, 1.0F });
          animator.maxScaleAnimator.setFloatValues(new float[] { animator.maxScaleValue, 0.8F });
          if (animator.animatorSet != null)
          {
            animator.animatorSet.setDuration(200L);
            animator.animatorSet.start();
          }
        }
        animator.invalidate();
      }
      animator.hidden = pressed;
    }
  }
}
