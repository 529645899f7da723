/*
 * View that draws three horizontal strokes, each dotSize long, on a lineWidth track centered in
 * the view. Each stroke sits at a percentage of the track: currentValue, targetValue and
 * lineOffset. ProgressHandler moves the target and then, after a delay, the current value;
 * lineOffset and animator are open for other classes to drive.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.uc.base.util.assistant.ExceptionHandler;

public final class ProgressView extends View {
    private int dotSize;
    private Paint basePaint;
    private Paint targetPaint;
    private Paint currentPaint;
    /**
     * -1 marks the density as not yet read; dpToPx loads it on first use.
     */
    private float density = -1.0F;
    int currentValue;
    int targetValue;
    float lineOffset;
    /**
     * Field initializers run after super(context) returns, so dpToPx can already reach getContext
     * here.
     */
    private int lineWidth = dpToPx(60.0F);
    private int strokeWidth = dpToPx(3.0F);
    Handler handler = new ProgressHandler(this, Looper.getMainLooper());
    public ValueAnimator animator;

    public ProgressView(Context context) {
        super(context);
        // If the density lookup failed and stayed -1, dpToPx(3) returns -3; this clamp raises any
        // value below 1 to 1 px.
        this.strokeWidth = Math.max(1, this.strokeWidth);
        this.basePaint = new Paint();
        this.basePaint.setColor(-10665492);
        this.basePaint.setStyle(Paint.Style.STROKE);
        this.basePaint.setStrokeWidth((float) this.strokeWidth);
        this.targetPaint = new Paint();
        this.targetPaint.setColor(-13127169);
        this.targetPaint.setStyle(Paint.Style.STROKE);
        this.targetPaint.setStrokeWidth((float) this.strokeWidth);
        this.currentPaint = new Paint();
        this.currentPaint.setColor(-131248);
        this.currentPaint.setStyle(Paint.Style.STROKE);
        this.currentPaint.setStrokeWidth((float) this.strokeWidth);
        this.dotSize = dpToPx(34.5F);
    }

    private int dpToPx(float dp) {
        if (this.density == -1.0F) {
            try {
                this.density = this.getContext().getResources().getDisplayMetrics().density;
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }

        // For example, density 2.0 turns 60 dp into 120 px; after a failed lookup the density is
        // still -1, the result is negative, and the next call retries the lookup.
        return Math.round(this.density * dp);
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is twice the stroke width; the width follows the parent's spec, falling back
        // to the suggested minimum.
        this.setMeasuredDimension(getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec), this.strokeWidth * 2);
    }

    protected final void onDraw(Canvas canvas) {
        // The start is the center minus half the track minus half the stroke, shifted by value% of
        // the track; width 400, lineWidth 120, dotSize 69 and currentValue 50 give 200-60-34 + 60
        // = 166, and the stroke runs to 235.
        int currentX = Math.round((float) (this.getWidth() / 2 - this.lineWidth / 2 - this.dotSize / 2) + (float) this.lineWidth * ((float) this.currentValue / 100.0F));
        // The stroke is centered vertically plus 1 px; stroke 6 with height 12 gives
        // round((12-6)/2) + 1 = 4.
        int currentY = Math.round(((float) this.getHeight() - this.currentPaint.getStrokeWidth()) / 2.0F) + 1;
        canvas.drawLine((float) currentX, (float) currentY, (float) (this.dotSize + currentX), (float) currentY, this.currentPaint);
        int targetX = Math.round((float) (this.getWidth() / 2 - this.lineWidth / 2 - this.dotSize / 2) + (float) this.lineWidth * ((float) this.targetValue / 100.0F));
        int targetY = Math.round(((float) this.getHeight() - this.targetPaint.getStrokeWidth()) / 2.0F) + 1;
        canvas.drawLine((float) targetX, (float) targetY, (float) (this.dotSize + targetX), (float) targetY, this.targetPaint);
        // The lineOffset stroke is drawn last, so it covers the other two wherever they overlap.
        int baseX = Math.round((float) (this.getWidth() / 2 - this.lineWidth / 2 - this.dotSize / 2) + (float) this.lineWidth * (this.lineOffset / 100.0F));
        int baseY = Math.round(((float) this.getHeight() - this.basePaint.getStrokeWidth()) / 2.0F) + 1;
        canvas.drawLine((float) baseX, (float) baseY, (float) (this.dotSize + baseX), (float) baseY, this.basePaint);
    }
}
