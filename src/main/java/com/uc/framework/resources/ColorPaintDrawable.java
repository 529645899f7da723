package com.uc.framework.resources;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A drawable filled with one colour through the given paint: its bounds as a rectangle whose
 * corners are rounded by radiusX and radiusY (a dot when they are half its size).
 */
public class ColorPaintDrawable extends Drawable {
    public float radiusX;
    public float radiusY;
    private final Paint mPaint;
    private final RectF mRect = new RectF();

    public ColorPaintDrawable(int color, Paint paint) {
        this.mPaint = paint;
        this.mPaint.setColor(color);
        this.mPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        this.mRect.set(getBounds());
        canvas.drawRoundRect(this.mRect, this.radiusX, this.radiusY, this.mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
