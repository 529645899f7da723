/*
 * Draws a round progress indicator: a filled background circle, an optional ring, and a pie slice
 * that starts at the top and grows clockwise as progress goes from 0 to 100. onMeasure fixes the
 * radius, center and size that onDraw uses. setProgress stores the value and requests a redraw.
 * onThemeChanged reloads the colors, which onDraw reads on its next pass.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.uc.base.util.temp.ResTools;

/**
 * 圆形进度控件
 */
public final class CircularProgressView extends View {
    private Paint fillPaint = new Paint();
    private Paint arcPaint = new Paint();
    /**
     * Ring width of 1 dp, also used to inset the ring's radius.
     */
    private int strokeWidth = ResTools.dpToPxI(1.0F);
    private Paint borderPaint = new Paint();
    private RectF arcRect;
    private float radius;
    private float centerX;
    private float centerY;
    private int mWidth;
    private int mHeight;
    private int fillColor;
    private int bgColor;
    private int progress;
    private int sweepAngle;
    public boolean showBorder;
    /**
     * Default radius in dp, used when both dimensions are measured AT_MOST.
     */
    private static final float DEFAULT_RADIUS = 32.0F;

    public CircularProgressView(Context context) {
        super(context);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        arcRect = new RectF();
        progress = 0;
        radius = ResTools.dpToPxI(DEFAULT_RADIUS);

        onThemeChanged();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // With exact width and height, the radius is half the width and the center sits at half of
        // each size, using integer division. For example, 100×80 gives radius 50 and center (50,
        // 40).
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            radius = widthSize / 2;
            centerX = widthSize / 2;
            centerY = heightSize / 2;
            mWidth = widthSize;
            mHeight = heightSize;
        }
        // When both dimensions are AT_MOST, the view takes the diameter of the default radius,
        // e.g. 32 dp at 3× density is 96 px, giving 192×192. Any other mix of modes keeps the
        // previous size, which is 0×0 on the first pass.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            mWidth = (int) (2 * radius);
            mHeight = (int) (2 * radius);
            centerX = radius;
            centerY = radius;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Progress is a percent, so each step is 3.6 degrees: 25 gives 90° and 100 gives 360°.
        sweepAngle = (int) (progress * 3.6);//percent形式
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(bgColor);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        if (showBorder) {
            // Pulls the ring in by half the stroke so it stays inside the filled circle.
            // strokeWidth / 2 is integer division, so a 3 px stroke insets by 1 px.
            canvas.drawCircle(centerX, centerY, radius - strokeWidth / 2, borderPaint);
        }

        arcPaint.setColor(fillColor);
        arcPaint.setAntiAlias(true);
        // The arc box spans the whole measured size, so the slice lines up with the circle only
        // when the view is square.
        arcRect.left = 0;
        arcRect.top = 0;
        arcRect.right = mWidth;
        arcRect.bottom = mHeight;
        // Starts at 270°, the top, and sweeps clockwise. useCenter true draws a filled wedge
        // rather than an open curve.
        canvas.drawArc(arcRect, 270, sweepAngle, true, arcPaint);
    }

    public final void setProgress(int i) {
        // Values above 100 are stored as 100 before the redraw.
        if (i > 100) {
            i = 100;
        }
        progress = i;
        invalidate();
    }

    /**
     * Only stores colors. The next onDraw picks them up, since this method does not invalidate.
     */
    public final void onThemeChanged() {
        fillColor = ResTools.getColor("constant_white");
        bgColor = ResTools.getColor("constant_black25");
        borderPaint.setColor(ResTools.getColor("constant_white"));
    }
}
