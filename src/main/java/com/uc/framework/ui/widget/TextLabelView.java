/*
 * Single-line label that draws its text straight onto the canvas with its own paint. It sizes
 * itself to the text's measured width and ascent-to-descent height, and draws with the descent
 * touching the bottom edge. It subscribes to the typeface-changed notification when built. On that
 * notification it re-applies the typeface, remeasures and redraws.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationEvent;

public final class TextLabelView extends View implements INotify {
 private FontPaint paint;
 private String mText;
 private boolean enableNotify;
 private boolean registered;
 private float textWidth;
 private float textHeight;

 public TextLabelView(Context context) {
  super(context);
  paint = new FontPaint();
  enableNotify = true;
  registered = false;
  paint.setAntiAlias(true);
  // Both flags still hold their initial values here, so each instance registers exactly once.
  if (!registered && enableNotify) {
   NotificationCenter.getInstance().register(this, NotificationIds.TYPEFACE_CHANGED);
   registered = true;
  }
 }

 public final void notify(NotificationEvent notificationevent) {
  if (notificationevent.id == NotificationIds.TYPEFACE_CHANGED) {
   paint.applyTypeface();
   requestLayout();
   invalidate();
  }
 }

 public final void setText(String s) {
  // Null is ignored, and the previous text is kept.
  if (s != null) {
   mText = s;
   requestLayout();
   invalidate();
  }
 }

 public final void setTextColor(int color) {
  paint.setColor(color);
  invalidate();
 }

 /**
  * An unchanged size returns early and skips a layout pass.
  */
 public final void setTextSize(float size) {
  if (paint.getTextSize() != size) {
   paint.setTextSize(size);
   requestLayout();
   invalidate();
  }
 }

 protected final void onDraw(Canvas canvas) {
  super.onDraw(canvas);
  if (mText != null)
   canvas.drawText(mText, 0.0F, -paint.getFontMetrics().descent + (float)getHeight(), paint);
 }

 /**
  * Once text is set the size comes from the text alone, whatever the specs say; with no text the
  * View default applies.
  */
 protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
  if (mText == null) {
   super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   return;
  }
  textWidth = paint.measureText(mText);
  textHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
  setMeasuredDimension((int)textWidth, (int)textHeight);
 }
}
