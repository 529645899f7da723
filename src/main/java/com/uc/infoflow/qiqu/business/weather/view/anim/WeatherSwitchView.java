/*
 * Wraps one of two star views and forwards lifecycle calls, drawing and layout to it. onDraw draws
 * the delegate, then compares WeatherIcons.isDaytime() with the stored result. When they differ,
 * it releases the old delegate, builds the other one and starts it if this view is running. While
 * running, onDraw invalidates this view every frame, which keeps both the check and the delegate's
 * animation going.
 */
package com.uc.infoflow.qiqu.business.weather.view.anim;

import android.content.Context;
import android.graphics.Canvas;

import com.uc.infoflow.qiqu.business.weather.resources.WeatherIcons;
import com.uc.infoflow.qiqu.business.weather.view.WeatherAnimView;

/**
 * 会根据切换昼夜模式，切换Star组件
 *
 */
public final class WeatherSwitchView extends WeatherAnimView {
    /**
     * Holds the last isDaytime() result; true means the delegate is a FineStarView, false a
     * NightStarView.
     */
    private boolean nightMode;

    private WeatherAnimView delegate;

    public WeatherSwitchView(Context context) {
        super(context);
        boolean day = WeatherIcons.isDaytime();
        switchDelegate(day);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (delegate != null) {
            delegate.draw(canvas);
        }

        boolean day = WeatherIcons.isDaytime();
        if (day != nightMode) {
            nightMode = day;

            if (delegate != null) {
                delegate.release();
            }

            switchDelegate(day);
            // Only a running view starts the new delegate. Otherwise the new delegate waits for
            // onShow and onStart.
            if (isRunning) {
                delegate.onShow();
                delegate.onStart();
            }
        }

        if (isRunning) {
            invalidate();
        }
    }

    @Override
    public void recycle() {
        if (delegate != null) {
            delegate.recycle();
        }
    }

    @Override
    public void release() {
        if (delegate != null) {
            delegate.release();
        }
        isRunning = false;
    }

    @Override
    public void onStart() {
        // isRunning, inherited from the base class, blocks a second start and also drives the
        // self-invalidation loop in onDraw.
        if (!isRunning && delegate != null) {
            delegate.onStart();
            isRunning = true;
            invalidate();
        }
    }

    @Override
    public void onStop() {
        if (isRunning && delegate != null) {
            delegate.onStop();
            isRunning = false;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if (delegate != null) {
            delegate.onShow();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (delegate != null) {
            delegate.layout(getLeft(), getTop(), getRight(), getBottom());
        }
    }

    /**
     * The parameter receives the isDaytime() result: true creates a FineStarView and false a
     * NightStarView.
     */
    private void switchDelegate(boolean nightMode) {

        this.nightMode = nightMode;

        if (this.nightMode) {
            delegate = new FineStarView(getContext());
        } else {
            delegate = new NightStarView(getContext());
        }

        // The delegate draws straight onto this view's canvas, so it is given this view's bounds
        // here; onLayout repeats this whenever the bounds change.
        delegate.layout(getLeft(), getTop(), getRight(), getBottom());
    }
}
