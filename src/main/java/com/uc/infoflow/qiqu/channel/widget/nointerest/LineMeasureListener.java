/*
 * When a strike animation starts, measures the helper's text view once and fills the
 * TextStrikeHelper state that drawStrike reads. That state is the per-line bounds trimmed to the
 * text width, their width total, the longest line in characters, the text offset, and a red 1.5dp
 * paint.
 */
package com.uc.infoflow.qiqu.channel.widget.nointerest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.view.View;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.widget.FontPaint;

final class LineMeasureListener extends AnimatorListenerAdapter {
  final TextStrikeHelper helper;
  final View view;

  LineMeasureListener(TextStrikeHelper helper, View view) {
    this.helper = helper;
    this.view = view;
  }

  public final void onAnimationEnd(Animator animation) {
  }

  public final void onAnimationStart(Animator animation) {
    // lineRects doubles as a done flag, so replays of the animation reuse the first measurement.
    if (helper.lineRects != null) {
      return;
    }
    if (helper.textView == null) {
      return;
    }
    int[] location = helper.textOffset;
    // location is the helper's own array, so the window position is written straight into
    // textOffset and then shifted by the view's left and top.
    helper.textView.getLocationInWindow(location);
    helper.textOffset[0] -= view.getLeft();
    helper.textOffset[1] -= view.getTop();

    Layout layout = helper.textView.getLayout();
    if (layout != null) {
      int lineCount = layout.getLineCount();
      int lineSpacing = 0;
      // API 16 and up read the real extra spacing. Older versions fall back to the density
      // truncated to int, e.g. 2.75 gives 2 px.
      if (Build.VERSION.SDK_INT >= 16) {
        lineSpacing = (int) helper.textView.getLineSpacingExtra();
      } else {
        float density = view.getResources().getDisplayMetrics().density;
        lineSpacing = (int) density;
      }
      helper.lineRects = new Rect[lineCount];
      helper.strikePaint = new FontPaint();
      int color = ResTools.getColor("constant_red");
      helper.strikePaint.setColor(color);
      helper.strikePaint.setStrokeWidth((int) Utilities.convertDipToPixels(
          view.getContext(), 1.5f));
      helper.lineWidthTotal = 0;
      for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
        Rect rect = new Rect();
        layout.getLineBounds(lineIndex, rect);
        int lineLength = layout.getLineEnd(lineIndex) - layout.getLineStart(lineIndex);
        helper.maxLineLength = Math.max(lineLength, helper.maxLineLength);
        helper.lineRects[lineIndex] = rect;
        CharSequence text = helper.textView.getText();
        int startOffset = layout.getLineStart(lineIndex);
        int endOffset = layout.getLineEnd(lineIndex);
        CharSequence lineText = text.subSequence(startOffset, endOffset);
        int measuredWidth = (int) helper.textView.getPaint().measureText(lineText.toString());
        // The right edge is cut to the measured glyph width so the stroke covers the text, not the
        // whole line box. For example, left 0 and text 180 px give right 180.
        rect.right = rect.left + measuredWidth;
        // Every line but the last drops the extra spacing from its bottom, so the stroke's
        // vertical middle sits on the glyphs.
        if (lineIndex < lineCount - 1) {
          helper.lineRects[lineIndex].bottom -= lineSpacing;
        }
        helper.lineWidthTotal += rect.width();
      }
      // On this brand the last line is trimmed as well.
      if (SystemUtil.isSmartisanBrand()) {
        Rect lastRect = helper.lineRects[lineCount - 1];
        lastRect.bottom -= lineSpacing;
      }
    }
  }
}
