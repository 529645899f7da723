package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Draws a scaling highlight behind the pressed clickable child while touches pass through
 * normally.
 */
public class ScaleFeedbackLayout extends LinearLayout
{
  public boolean feedbackEnabled = true;
  private float pressOffsetX = 0.0F;
  public HighlightAnimator feedback;

  public ScaleFeedbackLayout(Context paramContext)
  {
    super(paramContext);
    this.feedback = new HighlightAnimator(this);
  }

  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    if (this.feedback != null)
    {
      HighlightAnimator localHighlightAnimator = this.feedback;
      // A highlight left running while detached is cancelled and reset to the released end state
      // (alpha factor 0, scale 0.52).
      if ((localHighlightAnimator.animatorSet != null) && (localHighlightAnimator.animatorSet.isRunning()))
      {
        localHighlightAnimator.animatorSet.cancel();
        localHighlightAnimator.setMinScale(0.0F);
        localHighlightAnimator.setMaxScale(0.52F);
      }
    }
  }

  public void dispatchDraw(Canvas paramCanvas)
  {
    if (this.feedbackEnabled)
    {
      if (this.feedback != null)
      {
        // Shifts the highlight so it centres on the pressed child rather than on this layout;
        // undone after drawing.
        paramCanvas.translate(this.pressOffsetX, 0.0F);
        HighlightAnimator localHighlightAnimator = this.feedback;
        if (localHighlightAnimator.highlightDrawable != null)
        {
          int i = localHighlightAnimator.mView.getWidth();
          int j = localHighlightAnimator.mView.getHeight();
          int k = localHighlightAnimator.highlightWidth;
          int m = localHighlightAnimator.highlightHeight;
          // Centres the highlight on the view: e.g. highlight 120 wide over a 100 wide view gives
          // n=10, bounds -10..110.
          int n = (k - i) / 2;
          int i1 = (m - j) / 2;
          localHighlightAnimator.highlightDrawable.setBounds(-n, -i1, k - n, m - i1);
          // Alpha is scaled by minScaleValue, so at 0 the highlight is invisible and at 1 fully
          // follows alpha.
          localHighlightAnimator.highlightDrawable.setAlpha((int)(255.0F * (localHighlightAnimator.alpha * localHighlightAnimator.minScaleValue)));
          paramCanvas.save();
          paramCanvas.scale(localHighlightAnimator.maxScaleValue, localHighlightAnimator.maxScaleValue, i * 0.5F, 0.5F * j);
          localHighlightAnimator.highlightDrawable.draw(paramCanvas);
          paramCanvas.restore();
        }
        paramCanvas.translate(-this.pressOffsetX, 0.0F);
      }
    }
    super.dispatchDraw(paramCanvas);
  }

  public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    // The child gets the event first; the feedback only adds visuals and never changes the
    // returned result.
    boolean bool = super.dispatchTouchEvent(paramMotionEvent);
    if (this.feedbackEnabled)
    {
      switch (paramMotionEvent.getAction())
      {
      // ACTION_DOWN: the topmost visible, enabled, clickable child under the touch gets the
      // highlight.
      case 0:
      {
        float f1 = paramMotionEvent.getX() + getScrollX();
        float f2 = paramMotionEvent.getY() + getScrollY();
        Rect localRect = new Rect();
        // Walks children from last to first, so the child drawn on top wins the hit test.
        for (int i = -1 + getChildCount(); i >= 0; i--)
        {
          View localView = getChildAt(i);
          if ((localView.getVisibility() == 0) && (localView.isEnabled()) && (localView.isClickable()))
          {
            localView.getHitRect(localRect);
            if (localRect.contains((int)f1, (int)f2))
            {
              animatePressed(true);
              // Offset from this layout's centre to the child's centre, e.g. child centre 150 in a
              // 200 wide layout gives 50.
              this.pressOffsetX = (localView.getWidth() / 2 + localView.getLeft() - getWidth() / 2);
              break;
            }
          }
        }
        break;
      }
      // ACTION_UP and ACTION_CANCEL both release the highlight.
      case 1:
      case 3:
        animatePressed(false);
        break;
      default:
        break;
      }
    }
    return bool;
  }

  private void animatePressed(boolean paramBoolean)
  {
    if (this.feedback != null)
    {
      HighlightAnimator localHighlightAnimator = this.feedback;
      // Skips repeated requests for the state already shown, so a second DOWN does not restart the
      // animation.
      if ((localHighlightAnimator.highlightDrawable != null) && (paramBoolean != localHighlightAnimator.hidden))
      {
        if ((localHighlightAnimator.animatorSet != null) && (localHighlightAnimator.animatorSet.isRunning()))
          localHighlightAnimator.animatorSet.cancel();
        if (!paramBoolean)
        {
          // Release starts from the fully pressed values (1.0, 0.8) and fades to 0 while growing
          // to 0.52 over 416 ms.
          localHighlightAnimator.minScaleValue = 1.0F;
          localHighlightAnimator.maxScaleValue = 0.8F;
          localHighlightAnimator.resetAlpha();
          localHighlightAnimator.minScaleAnimator.setFloatValues(new float[] { localHighlightAnimator.minScaleValue, 0.0F });
          localHighlightAnimator.maxScaleAnimator.setFloatValues(new float[] { localHighlightAnimator.maxScaleValue, 0.52F });
          if (localHighlightAnimator.animatorSet != null)
          {
            localHighlightAnimator.animatorSet.setDuration(416L);
            localHighlightAnimator.animatorSet.start();
          }
        }
        else
        {
          localHighlightAnimator.resetAlpha();
          // Press animates from the current values to 1.0 and 0.8 in 200 ms, so an interrupted
          // release resumes smoothly.
          localHighlightAnimator.minScaleAnimator.setFloatValues(new float[] { localHighlightAnimator.minScaleValue, 1.0F });
          localHighlightAnimator.maxScaleAnimator.setFloatValues(new float[] { localHighlightAnimator.maxScaleValue, 0.8F });
          if (localHighlightAnimator.animatorSet != null)
          {
            localHighlightAnimator.animatorSet.setDuration(200L);
            localHighlightAnimator.animatorSet.start();
          }
        }
        localHighlightAnimator.invalidate();
      }
      localHighlightAnimator.hidden = paramBoolean;
    }
  }
}
