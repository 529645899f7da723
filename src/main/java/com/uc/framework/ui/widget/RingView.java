/*
 * RelativeLayout that paints a filled circle with a stroked ring on top, behind its children. Both
 * colors are set only in onThemeChanged, so the ring shows its theme colors only after that method
 * runs.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;

public class RingView extends RelativeLayout {
    private Paint backgroundPaint;
    public Paint borderPaint = new FontPaint();
    private int circleRadius;
    public float strokeWidth;

    public RingView(Context context) {
        super(context);
        this.borderPaint.setAntiAlias(true);
        this.strokeWidth = (float) ResTools.dpToPxI(1.0f);
        this.borderPaint.setStrokeWidth(this.strokeWidth);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
    }

    public void onThemeChanged() {
        this.borderPaint.setColor(ResTools.getColor("constant_white"));
        this.backgroundPaint.setColor(ResTools.getColor("constant_black25"));
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The radius fits the width minus the stroke: width 40 with a 3 px stroke gives (40 - 3) /
        // 2 = 18.5, truncated to 18.
        this.circleRadius = (int) ((((float) getWidth()) - this.strokeWidth) / 2.0f);
        canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), (float) this.circleRadius, this.backgroundPaint);
        canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), (float) this.circleRadius, this.borderPaint);
        // Children are drawn last, so they sit over the ring.
        super.dispatchDraw(canvas);
    }
}
