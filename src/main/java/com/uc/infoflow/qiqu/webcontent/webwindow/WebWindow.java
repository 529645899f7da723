/*
 * A loading view that paints a yellow circle on the left and a gray circle on the right over a
 * themed background. The constructor sets up an endlessly repeating 1000 ms ValueAnimator over
 * 0.66, 1.0, 0.66 and hands it a LoadingUpdateListener for this view. onDraw paints radius1 and
 * radius2 as they are, and no code in this class assigns them. startLoading loads the theme colors
 * and starts the animator.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;

public class WebWindow extends View {
    public int backgroundColor;
    private int circle1X;
    private int circle1Y;
    private int circle2X;
    private int circle2Y;
    public ValueAnimator animator;
    int maxRadius;
    int radius1;
    int radius2;
    private int circleSpace;
    private int grayColor;
    private Paint mPaint;
    private int yellowColor;

    public WebWindow(Context context) {
        super(context);
        Resources resources = getResources();
        // maxRadius and circleSpace fix the circle centres in onSizeChanged, whatever the current
        // radii are.
        maxRadius = (int) resources.getDimension(R.dimen.web_window_loading_view_circle_max_radius);
        circleSpace = (int) resources.getDimension(R.dimen.web_window_loading_view_circle_space);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        animator = new ValueAnimator();
        animator.setFloatValues(0.66f, 1.0f, 0.66f);
        animator.setDuration(1000);
        // -1 is ValueAnimator.INFINITE, so the animation repeats until it is cancelled.
        animator.setRepeatCount(-1);
        animator.addUpdateListener(new LoadingUpdateListener(this));
    }

    public void updateColors() {
        Theme theme = ThemeManager.getInstance().currentTheme;
        backgroundColor = theme.getColor("default_white");
        yellowColor = theme.getColor("constant_yellow");
        grayColor = theme.getColor("default_gray50");
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        width = getWidth();
        height = getHeight();
        // Each centre sits maxRadius plus half the space from the middle, so full-size circles are
        // circleSpace apart at their edges. With width 400, maxRadius 10 and circleSpace 20, the
        // centres are at x 180 and 220 and the inner edges at 190 and 210.
        int horizonCenter = width / 2;
        int verticalCenter = height / 2;
        circle1X = (horizonCenter - maxRadius) - (circleSpace / 2);
        circle1Y = verticalCenter;
        circle2X = (circleSpace / 2) + (horizonCenter + maxRadius);
        circle2Y = verticalCenter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colors stay 0 until updateColors runs, so a draw before startLoading paints only
        // transparent color.
        canvas.drawColor(backgroundColor);
        mPaint.setColor(yellowColor);
        canvas.drawCircle((float) circle1X, (float) circle1Y, (float) radius1, mPaint);
        mPaint.setColor(grayColor);
        canvas.drawCircle((float) circle2X, (float) circle2Y, (float) radius2, mPaint);
    }

    /**
     * A call while the animator is running is ignored, so a theme change is picked up only on a
     * start after the animator has stopped.
     */
    public final void startLoading() {
        if (!animator.isRunning()) {
            updateColors();
            animator.start();
        }
    }
}
