/*
 * Draws a circular progress arc centred in the view, in one colour and stroke width, with a round
 * dot capping each end once progress is nonzero. mProgress is the sweep in degrees measured from
 * startAngle.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class CircleProgressBar extends View {
    private int color;
    private Paint dotPaint;
    private int mProgress;
    private Paint mPaint;
    private int radius;
    private int startAngle;
    private int strokeWidth;

    public interface CircleProgressBarListener {
        void onStateChanged(State state);
    }

    /** A ring drawn with round strokes; nothing shows until there is progress. */
    public CircleProgressBar(Context context) {
        super(context);
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public enum State {
        INIT,
        ANIMATION,
        STOP_ANIMATION,
        STOP
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int Xpoint = getWidth() / 2;
        int Ypoint = getHeight() / 2;
        // The square bounds a circle of the given radius around the view centre; the stroke is
        // centred on this path.
        RectF oval1 = new RectF((float) (Xpoint - this.radius), (float) (Ypoint - this.radius), (float) (Xpoint + this.radius), (float) (Ypoint + this.radius));
        this.mPaint.setColor(this.color);
        this.mPaint.setStrokeWidth((float) this.strokeWidth);
        // mProgress is used directly as the sweep in degrees, so a value of 90 draws a quarter
        // ring.
        canvas.drawArc(oval1, (float) this.startAngle, (float) this.mProgress, false, this.mPaint);
        if (this.mProgress != 0) {
            this.dotPaint.setColor(this.color);
            // A circle of diameter strokeWidth centred on the ring at angle 0. For example, with
            // centre (50,50), radius 40 and stroke 6, it spans x 87..93 and y 47..53.
            RectF dout = new RectF((((float) Xpoint) + ((float) this.radius)) - (((float) this.strokeWidth) / 2.0f), ((float) Ypoint) - (((float) this.strokeWidth) / 2.0f), (((float) Xpoint) + ((float) this.radius)) + (((float) this.strokeWidth) / 2.0f), ((float) Ypoint) + (((float) this.strokeWidth) / 2.0f));
            canvas.save();
            // Rotating about the centre moves that dot to the start of the arc; save/restore keeps
            // this rotation from adding to the next one.
            canvas.rotate((float) this.startAngle, (float) Xpoint, (float) Ypoint);
            canvas.drawArc(dout, 0.0f, 360.0f, true, this.dotPaint);
            canvas.restore();
            canvas.save();
            // The second dot is placed at startAngle + mProgress, the end of the swept arc.
            canvas.rotate((float) (this.startAngle + this.mProgress), (float) Xpoint, (float) Ypoint);
            canvas.drawArc(dout, 0.0f, 360.0f, true, this.dotPaint);
            canvas.restore();
        }
    }
}
