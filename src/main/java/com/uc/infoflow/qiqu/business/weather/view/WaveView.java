/*
 * Paints a white fill whose depth follows a progress fraction. Each draw fills a rectangle from
 * the top down to progress times height, then draws a triangular edge just below it. setProgress
 * triggers a redraw, and onThemeChanged recolours the paint.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.uc.base.util.temp.ResTools;

public final class WaveView extends View
{
  /**
   * Flag 1 is Paint.ANTI_ALIAS_FLAG.
   */
  private Paint mPaint = new Paint(1);
  private Path mPath;
  private float progress;

  public WaveView(Context context)
  {
    super(context);
    onThemeChanged();
  }

  @Override
  protected final void onDraw(Canvas canvas)
  {
    if (this.mPath == null)
    {
      this.mPath = new Path();
      this.mPath.reset();
      this.mPath.moveTo(0.0F, 0.0F);
      this.mPath.lineTo(getWidth(), 0.0F);
      this.mPath.lineTo(getWidth(), 100.0F);
      this.mPath.lineTo(0.0F, 0.0F);
    }
    // Example: progress 0.5 on a 400-pixel-tall view fills down to y=200, and the triangle hangs
    // from there, reaching 100 pixels lower at the right edge.
    int fillHeight = (int)(this.progress * getHeight());
    canvas.drawRect(0.0F, 0.0F, getWidth(), fillHeight, this.mPaint);
    canvas.save();
    canvas.translate(0.0F, fillHeight);
    canvas.drawPath(this.mPath, this.mPaint);
    canvas.restore();
  }

  public final void setProgress(float value)
  {
    this.progress = value;
    invalidate();
  }

  public final void onThemeChanged()
  {
    this.mPaint.setColor(ResTools.getColor("default_white"));
  }
}
