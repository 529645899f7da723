/*
 * Each animator's update listener writes its ball's scale into mScales and invalidates, and onDraw
 * turns those scales into circle radii. Becoming visible starts any animator not yet started, and
 * detaching from the window cancels them all.
 */
package com.uc.framework.ui.widget.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.uc.base.util.temp.ResTools;

/**
 * Loading indicator of three balls that grow and shrink one after the other. Each ball has its
 * own animator; they run while the view is shown and stopped is false.
 */
public final class LoadingBallView extends View {
    private static final int BALL_COUNT = 3;

    public boolean stopped;
    public final ValueAnimator[] animators = new ValueAnimator[BALL_COUNT];
    private final float[] mScales = new float[BALL_COUNT];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadingBallView(Context context) {
        super(context);
        for (int i = 0; i < BALL_COUNT; i++) {
            // Copied into a final local so that each listener writes only its own ball's slot.
            final int index = i;
            // The scale runs from 0.3 to 1.0 of the largest radius in 600 ms, then back again
            // under REVERSE, so one pulse lasts 1200 ms.
            ValueAnimator animator = ValueAnimator.ofFloat(0.3f, 1.0f);
            animator.setDuration(600);
            // Delays of 0, 200 and 400 ms stagger the three balls.
            animator.setStartDelay(i * 200L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mScales[index] = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animators[i] = animator;
            // Matches the animator's start value, so the balls are drawn at their smallest before
            // animating.
            mScales[i] = 0.3f;
        }
        onThemeChange();
    }

    public final void onThemeChange() {
        mPaint.setColor(ResTools.getColor("default_gray50"));
        invalidate();
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also needs every ancestor to be visible. Skipping started animators keeps
        // running ones from restarting.
        if (visibility == VISIBLE && isShown() && !stopped) {
            for (ValueAnimator animator : animators) {
                if (!animator.isStarted()) {
                    animator.start();
                }
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, 90 by 20 px gives a step of 30 and a largest radius of 10, so the centres
        // sit at 15, 45 and 75, with a radius of 3 at scale 0.3.
        float step = getWidth() / (float) BALL_COUNT;
        float maxRadius = Math.min(step, getHeight()) / 2f;
        for (int i = 0; i < BALL_COUNT; i++) {
            canvas.drawCircle(step * i + step / 2f, getHeight() / 2f, maxRadius * mScales[i], mPaint);
        }
    }
}
