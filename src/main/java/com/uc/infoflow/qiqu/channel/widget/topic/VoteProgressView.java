/*
 * Draws a horizontal bar with a left fill and a right fill over a background, each sized by
 * leftRatio or rightRatio in the range 0 to 1. VoteStatsView sets the ratios directly, or
 * leftAnimator and rightAnimator animate them. The card creates and starts those animators, and
 * this view is their update listener.
 */
package com.uc.infoflow.qiqu.channel.widget.topic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public final class VoteProgressView extends View implements ValueAnimator.AnimatorUpdateListener {
    private final Paint mPaint = new Paint();
    int bgColor = Color.GRAY;
    ValueAnimator leftAnimator;
    int leftColor = Color.RED;
    float leftRatio = 0.0f;
    ValueAnimator rightAnimator;
    int rightColor = Color.BLUE;
    float rightRatio = 0.0f;

    public VoteProgressView(Context context) {
        super(context);
        this.mPaint.setAntiAlias(true);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(this.bgColor);
        // Paints the background first, then the left fill from the left edge and the right fill
        // ending at the right edge. For example, width 200 with ratios 0.8 and 0.2 fills 0 to 160
        // in the left color and 160 to 200 in the right color.
        canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), mPaint);
        mPaint.setColor(this.leftColor);
        canvas.drawRect(0.0f, 0.0f, this.leftRatio * ((float) getWidth()), (float) getHeight(), mPaint);
        mPaint.setColor(this.rightColor);
        canvas.drawRect((1.0f - this.rightRatio) * ((float) getWidth()), 0.0f, (float) getWidth(), (float) getHeight(), mPaint);
    }

    /**
     * Empties both fills so only the background shows.
     */
    public final void reset() {
        this.leftRatio = 0.0f;
        this.rightRatio = 0.0f;
        invalidate();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Each animator's value goes to its own ratio, matched by identity.
        ValueAnimator valueAnimator = this.leftAnimator;
        if (animation == valueAnimator) {
            this.leftRatio = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            invalidate();
            return;
        }
        ValueAnimator valueAnimator2 = this.rightAnimator;
        if (animation == valueAnimator2) {
            this.rightRatio = ((Float) valueAnimator2.getAnimatedValue()).floatValue();
            invalidate();
        }
    }
}
