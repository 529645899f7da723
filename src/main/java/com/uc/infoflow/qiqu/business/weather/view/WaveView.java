package com.uc.infoflow.qiqu.business.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.uc.base.util.temp.ResTools;

/**
 * Fills a white band from the top down to progress × height, with a wedge shape hanging below the
 * band's edge.
 */
public final class WaveView extends View
{
  private Paint mPaint = new Paint(1);
  private Path mPath;
  private float progress;

  public WaveView(Context context)
  {
    super(context);
    onThemeChanged();
  }

  @Override
  protected final void onDraw(Canvas paramCanvas)
  {
    if (this.mPath == null)
    {
      this.mPath = new Path();
      this.mPath.reset();
      this.mPath.moveTo(0.0F, 0.0F);
      this.mPath.lineTo(getWidth(), 0.0F);
      // The wedge is 100 px tall on its right side, whatever the view size. The path is built
      // once, so later width changes don't reshape it.
      this.mPath.lineTo(getWidth(), 100.0F);
      this.mPath.lineTo(0.0F, 0.0F);
    }
    // For example, progress 0.5 on a 800 px view fills 400 px.
    int i = (int)(this.progress * getHeight());
    paramCanvas.drawRect(0.0F, 0.0F, getWidth(), i, this.mPaint);
    paramCanvas.save();
    paramCanvas.translate(0.0F, i);
    paramCanvas.drawPath(this.mPath, this.mPaint);
    paramCanvas.restore();
  }

  public final void setProgress(float paramFloat)
  {
    this.progress = paramFloat;
    invalidate();
  }

  public final void onThemeChanged()
  {
    this.mPaint.setColor(ResTools.getColor("default_white"));
  }
}
