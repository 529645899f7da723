/*
 * Draws a circle centred in a view, either filled by drawPulse or as a ring by drawStroke, both
 * sized from the radius field. onMeasure must run before start, because start reads maxRadius to
 * set the animation ranges; with maxRadius 0 the animators only span 0 to 0 and 2 to 2. The paint
 * is created once and reset after each draw, so the stroke style never carries into the filled
 * draw.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.FontPaint;

public final class PulseCircleDrawer {
    View mView;
    AnimatorSet animatorSet;
    View anchorView;
    float radius;
    private FontPaint paint;
    private float maxRadius;
    private float centerX;
    private float centerY;
    public boolean finished;
    public boolean running;
    int mDuration = 300;

    public PulseCircleDrawer(View view) {
        this.animatorSet = new AnimatorSet();
        if (view != null) {
            this.mView = view;
        } else {
            throw new NullPointerException("view can not be null");
        }
    }

    public final void onMeasure(int width, int height) {
        // A view 200 by 100 gives maxRadius 80 and a centre at 100,50. The largest drawn circle,
        // of radius 40, then fits within the 100-pixel height.
        this.maxRadius = (float) height * 0.8F;
        this.centerX = (float) width * 0.5F;
        this.centerY = (float) height * 0.5F;
    }

    public final void drawPulse(Canvas canvas, View view) {
        if (canvas != null && view != null) {
            // The first view passed in is kept, and later calls never replace it.
            if (this.anchorView == null) {
                this.anchorView = view;
            }

            int color = ResTools.getColor("constant_yellow");
            float radius = this.radius;
            if (canvas != null) {
                canvas.save();
                if (this.paint == null) {
                    this.paint = new FontPaint();
                }

                this.paint.setAntiAlias(true);
                this.paint.setColor(color);
                canvas.drawCircle(this.centerX, this.centerY, radius / 2.0F, this.paint);
                this.paint.reset();
                canvas.restore();
            }

        }
    }

    public final void drawStroke(Canvas canvas) {
        int color = ResTools.getColor("constant_yellow");
        if (canvas != null) {
            canvas.save();
            if (this.paint == null) {
                this.paint = new FontPaint();
            }

            this.paint.setAntiAlias(true);
            this.paint.setColor(color);
            this.paint.setStyle(Paint.Style.STROKE);
            // Stroke width shrinks as radius grows. With maxRadius 80 and radius 20, the circle is
            // drawn at radius 10 with a 60-pixel stroke, and the stroke reaches zero when radius
            // equals maxRadius.
            this.paint.setStrokeWidth(this.maxRadius - this.radius);
            canvas.drawCircle(this.centerX, this.centerY, this.radius / 2.0F, this.paint);
            this.paint.reset();
            canvas.restore();
        }

    }

    public final void start() {
        this.running = true;
        this.finished = false;
        // Each animator gets half of mDuration, 150 ms by default. Only a2 is started here; a1,
        // running from 2 to maxRadius plus 2, is handed to a2's listener.
        ValueAnimator a1 = ValueAnimator.ofFloat(new float[]{2.0F, this.maxRadius + 2.0F});
        a1.setDuration((long) (this.mDuration / 2));
        a1.setInterpolator(new LinearInterpolator());
        a1.addUpdateListener(new ItemDrawUpdateListener(this));
        a1.addListener(new ScaleInListener(this));
        ValueAnimator a2 = ValueAnimator.ofFloat(new float[]{0.0F, this.maxRadius});
        a2.setDuration((long) (this.mDuration / 2));
        a2.setInterpolator(new LinearInterpolator());
        a2.addUpdateListener(new ItemDrawUpdateListener(this));
        a2.addListener(new AnimatorRestartListener(this, a1));
        a2.start();
    }
}
