/*
 * Draws a circle stroked with a sweep gradient and turns it by rotationSpeed degrees each frame.
 * onDraw calls invalidate, so the circle keeps redrawing while the view is visible. The radius
 * comes from the radius field, or from the width when that field is 0.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.view.View;

import com.uc.base.util.temp.ResTools;

public final class LoadingSpinner extends View {
    private Paint arcPaint = new Paint();
    public float radius;
    public float rotation;
    public float rotationSpeed = 8.0f;
    private float strokeWidth;

    public LoadingSpinner(Context context) {
        super(context);
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.strokeWidth = (float) ResTools.dpToPxI(2.0f);
        this.arcPaint.setStrokeWidth(this.strokeWidth);
        // The gradient is centered at the origin because onDraw translates the canvas to the view
        // center before drawing.
        this.arcPaint.setShader(new SweepGradient(0.0f, 0.0f, new int[]{ResTools.getColor("constant_white_transparent"), ResTools.getColor("constant_white"), ResTools.getColor("constant_white_transparent")}, new float[]{0.0f, 1.0f, 1.0f}));
    }

    public final void setStrokeWidth(float f) {
        this.strokeWidth = f;
        this.arcPaint.setStrokeWidth(f);
    }

    public final void setShader(SweepGradient sweepGradient) {
        this.arcPaint.setShader(sweepGradient);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (getVisibility() == 0) {
            super.onDraw(canvas);
            canvas.save();
            canvas.translate((float) (getWidth() / 2), (float) (getHeight() / 2));
            canvas.rotate(this.rotation);
            // A radius of 0 means fit the width: width 48 and stroke 6 give 21, which keeps the
            // stroke inside the bounds.
            if (this.radius == 0.0f) {
                canvas.drawCircle(0.0f, 0.0f, (((float) getWidth()) - this.strokeWidth) / 2.0f, this.arcPaint);
            } else {
                canvas.drawCircle(0.0f, 0.0f, this.radius, this.arcPaint);
            }
            // Advances the angle for the next frame and wraps it at 360: 356 + 8 gives 4.
            this.rotation = (this.rotation + this.rotationSpeed) % 360.0f;
            canvas.restore();
            // Requests another draw, which keeps the spinner turning; a view that is not VISIBLE
            // skips this branch and stops turning.
            invalidate();
        }
    }

    public final void onThemeChange() {
        this.arcPaint.setShader(new SweepGradient(0.0f, 0.0f, new int[]{ResTools.getColor("constant_white_transparent"), ResTools.getColor("constant_white"), ResTools.getColor("constant_white_transparent")}, new float[]{0.0f, 1.0f, 1.0f}));
    }
}
