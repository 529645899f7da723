/*
 * Draws a one-line scroll indicator: three short strokes slide across the content width as
 * progress moves from 0 to 1, and an arrow image fades in only near either end. The view is
 * exactly as tall as the arrow image. arrowTranslateX shifts the whole drawing, and arrowAlpha
 * scales the alpha of every stroke and of the arrow. Sizes come from dpToPx, which reads the
 * display density once and caches it.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.temp.ResTools;

public final class TintableView extends View {
    public int arrowPadding;
    private int arrowHeight;
    private int thumbWidth;
    private Drawable arrowDrawable;
    int rightOffset;
    int leftOffset;
    /**
     * -1 marks the density as not yet read.
     */
    private float density = -1.0f;
    private Paint mPaint;
    /**
     * Expected in 0..1; InterestWidget.onScroll clamps it before storing.
     */
    float progress;
    int arrowAlpha;
    int arrowTranslateX;
    int tintAlpha, red, green, blue;
    private int edgeInset;

    public TintableView(Context context) {
        super(context);
        Drawable arrow = ResTools.getDrawable("interest_indicator_arrow.png");
        if (arrow != null) {
            this.arrowHeight = arrow.getIntrinsicHeight();
        }
        this.arrowDrawable = arrow;

        this.thumbWidth = dpToPx(15.0f);
        this.arrowPadding = dpToPx(7.0f);
        // Distance of the arrow from either content edge; at density 2 this is 30 + 2×14 + 8 = 66
        // px.
        this.edgeInset = this.thumbWidth + (this.arrowPadding * 2) + dpToPx(4.0f);

        this.mPaint = new Paint();
        this.mPaint.setStyle(Paint.Style.STROKE);
        // At least 1 px so the strokes stay visible at low density.
        this.mPaint.setStrokeWidth((float) Math.max(1, dpToPx(1.5f)));
    }

    public final int dpToPx(float dp) {
        if (this.density == -1.0f) {
            try {
                this.density = getContext().getResources().getDisplayMetrics().density;
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }
        return Math.round(this.density * dp);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the arrow's intrinsic height, or 0 when the image did not load.
        int height = this.arrowHeight;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.save();
        if (this.arrowTranslateX != 0) {
            canvas.translate((float) this.arrowTranslateX, 0.0f);
        }

        // Blue segment
        float progress = this.progress;
        this.mPaint.setColor(-13720837);
        this.mPaint.setAlpha(this.arrowAlpha);
        // Stroke of length arrowPadding moving over the content width minus three paddings; e.g.
        // content 600, padding 14 and progress 0.5 give 0.5×558+14 = 293 px past the left padding,
        // plus leftOffset.
        int left = getPaddingLeft() + Math.round((progress * ((float) (getContentWidth() - (this.arrowPadding * 3))) + ((float) this.arrowPadding))) + this.leftOffset;
        // Vertically centred for the stroke width, nudged 1 px down.
        int top = Math.round((((float) getHeight()) - this.mPaint.getStrokeWidth()) / 2.0f) + 1;
        canvas.drawLine((float) left, (float) top, (float) (left + this.arrowPadding), (float) top, this.mPaint);

        // Yellow segment
        progress = this.progress;
        this.mPaint.setColor(-855987);
        this.mPaint.setAlpha(this.arrowAlpha);
        // Moves over the content width minus one padding; at content 600, padding 14 and progress
        // 0.5 it starts round(586×0.5) = 293 px in, plus rightOffset.
        left = getPaddingLeft() + Math.round(((float) (getContentWidth() - this.arrowPadding)) * progress) + this.rightOffset;
        top = Math.round((((float) getHeight()) - this.mPaint.getStrokeWidth()) / 2.0f) + 1;
        canvas.drawLine((float) left, (float) top, (float) (left + this.arrowPadding), (float) top, this.mPaint);

        // Gray segment
        progress = this.progress;
        this.mPaint.setColor(-13421773);
        this.mPaint.setAlpha(this.arrowAlpha);
        // Longer stroke of thumbWidth; at content 600, padding 14, thumb 30 and progress 0.5 it
        // starts (600−56−30)×0.5+28 = 285 px in.
        left = getPaddingLeft() + Math.round((((float) (getContentWidth() - (this.arrowPadding * 4) - this.thumbWidth)) * progress) + ((float) (this.arrowPadding * 2)));
        top = Math.round((((float) getHeight()) - this.mPaint.getStrokeWidth()) / 2.0f) + 1;
        canvas.drawLine((float) left, (float) top, (float) (left + this.thumbWidth), (float) top, this.mPaint);

        // Draw arrow drawable
        float alpha = this.progress;
        Drawable arrow = this.arrowDrawable;
        if (arrow != null) {
            int arrowLeft = getPaddingLeft() + this.edgeInset;
            int arrowRight = arrowLeft + arrowDrawable.getIntrinsicWidth();
            int arrowHeight = arrowDrawable.getIntrinsicHeight();

            float mirror = 1.0f;
            int drawAlpha;
            // Below 0.1 the arrow sits at the left edge and fades from 255 toward 0; e.g. 0.05
            // gives 255 − round(127.5) = 127.
            if (alpha >= 0.0f && alpha < 0.1f) {
                drawAlpha = 255 - Math.round((255.0f * alpha) / 0.1f);
            } else if (alpha > 0.9f && alpha <= 1.0f) {
                arrowLeft = getPaddingLeft() + getContentWidth() - this.edgeInset - arrowDrawable.getIntrinsicWidth();
                arrowRight = arrowLeft + arrowDrawable.getIntrinsicWidth();
                drawAlpha = 255 - Math.round(((1.0f - alpha) * 255.0f) / 0.1f);
                mirror = -1.0f;
            } else {
                drawAlpha = 0;
            }
            if (drawAlpha != 0) {
                canvas.save();
                if (mirror != 1.0f) {
                    // Flips horizontally about the arrow's own centre, so it points the other way
                    // without moving.
                    canvas.scale(mirror, 1.0f, (float) ((arrowLeft + arrowRight) / 2), (float) ((0 + arrowHeight) / 2));
                }
                // Combines the edge fade with the overall arrowAlpha; e.g. 127 and 128 give
                // round(63.75) = 64.
                arrowDrawable.setAlpha(Math.round(((float) (drawAlpha * this.arrowAlpha)) / 255.0f));
                arrowDrawable.setBounds(arrowLeft, 0, arrowRight, arrowHeight);
                arrowDrawable.draw(canvas);
                canvas.restore();
            }
        }
        // Pairs with the first save, undoing the arrowTranslateX shift.
        canvas.restore();
    }

    private int getContentWidth() {
        return (getWidth() - getPaddingLeft()) - getPaddingRight();
    }
}
