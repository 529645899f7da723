/*
 * Draws an animated strike-through across the lines of a text view found inside a container. The
 * constructor searches the container depth first for an eligible text view. createFadeAnimator
 * returns an eased 0 to 1 animator: its start hook measures the lines once and its update hook
 * sets strikeFraction. The owner calls drawStrike while drawing, which strokes the lines in order
 * until the total width times the fraction is used up.
 */
package com.uc.infoflow.qiqu.channel.widget.nointerest;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.framework.ui.fade.interpolator.EaseInOutQuintInterpolator;
import com.uc.framework.ui.widget.FontPaint;
import com.uc.infoflow.qiqu.channel.fontsize.FontSizeConfig;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;

public final class TextStrikeHelper {
  TextView textView;
  Rect[] lineRects;
  int maxLineLength;
  FontPaint strikePaint;
  float strikeFraction;
  float lineWidthTotal;
  int[] textOffset = new int[2];

  public TextStrikeHelper(View container) {
    textView = findTextView(container);
  }

  public final void drawStrike(Canvas canvas) {
    // Nothing is drawn before the first animation start has measured the lines, or when no text
    // view was found.
    if (lineRects != null) {
      float drawnWidth = 0;
      for (Rect lineRect : lineRects) {
        // For example, lines of 200 and 300 px at fraction 0.5 give 250: the first line is stroked
        // fully, the second for 50 px, and the loop stops.
        float maxAllowedStrokeEndX = strikeFraction * lineWidthTotal;

        // The stroke runs through the vertical middle of the line box, shifted by the text's
        // offset.
        float strokeY = (lineRect.top + lineRect.bottom) / 2f + textOffset[1];
        float strokeEndX = textOffset[0];
        float strokeStartX = lineRect.left + textOffset[0];
        boolean shouldStop = false;
        if (drawnWidth + lineRect.width() <= maxAllowedStrokeEndX) {
          strokeEndX += lineRect.right;
          drawnWidth += lineRect.width();
        } else if (drawnWidth + lineRect.width() > maxAllowedStrokeEndX) {
          if (maxAllowedStrokeEndX > lineWidthTotal) {
            return;
          }
          strokeEndX += lineRect.left + maxAllowedStrokeEndX - drawnWidth;
          shouldStop = true;
        }

        canvas.drawLine(strokeStartX, strokeY, strokeEndX, strokeY, strikePaint);
        if (shouldStop) {
          break;
        }
      }
    }
  }

  /**
   * The animator is not started here. The caller starts it, alone or in a set, and every start
   * re-invokes the measure hook, which returns early once measured.
   */
  public final ValueAnimator createFadeAnimator(View view, boolean reverseAlpha, int duration) {
    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    animator.setDuration(duration);
    animator.setInterpolator(new EaseInOutQuintInterpolator());
    StrikeFractionListener strikeListener = new StrikeFractionListener(this, reverseAlpha, view);
    animator.addUpdateListener(strikeListener);
    LineMeasureListener animatorListener = new LineMeasureListener(this, view);
    animator.addListener(animatorListener);
    return animator;
  }

  /**
   * Searches depth first and returns the first eligible TextView. A ViewGroup is only searched
   * through, never matched itself.
   */
  private TextView findTextView(View view) {
    if (view instanceof ViewGroup) {
      ViewGroup container = (ViewGroup) view;
      for (int i = 0; i < container.getChildCount(); i++) {
        View childView = container.getChildAt(i);
        TextView textView = findTextView(childView);
        if (textView != null && isEligibleText(textView)) {
          return textView;
        }
      }
    } else if (view instanceof TextView && isEligibleText((TextView) view)) {
      return (TextView) view;
    }
    return null;
  }

  /**
   * A TextView is eligible when it is an InfoFlowTextView or uses the configured font size in px,
   * and it must already have a layout. Searching before layout therefore finds nothing.
   */
  private static boolean isEligibleText(TextView textView) {
    return ((textView instanceof InfoFlowTextView)
     || (textView.getTextSize() == FontSizeConfig.getFontSizePx()))
     && (textView.getLayout() != null);
  }
}
