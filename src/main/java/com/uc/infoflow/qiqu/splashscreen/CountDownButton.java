/*
 * Shows a skip label with a seconds counter on a transparent SurfaceView kept above the window,
 * redrawn once per second from a Timer thread. surfaceCreated schedules a CountDownTask at once
 * and then every 1000 ms. Each run clears the surface, paints a translucent background and the
 * label, then decrements the counter. Once the counter falls below zero, the task posts a
 * CountDownFinishTask 300 ms later when a callback is set, and tears down the task and timer.
 * surfaceDestroyed also cancels both, and the counter is not reset, so a recreated surface resumes
 * from the current count. The surface callbacks and the teardown share the instance lock.
 */
package com.uc.infoflow.qiqu.splashscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.uc.base.util.temp.Utilities;

import java.util.Timer;
import java.util.TimerTask;

public final class CountDownButton extends SurfaceView implements SurfaceHolder.Callback {
    public interface ICountDownButtonCallBack {
        void onCountDownWillFinish();
    }

    /**
     * Runs on the Timer thread rather than the UI thread, so it draws through the holder's canvas.
     */
    final class CountDownTask extends TimerTask {
        /** The button this task draws, for the finish step posted from it. */
        final CountDownButton countDownButton = CountDownButton.this;

        @Override
        public final void run() {
            // lockCanvas returns null while no surface is available. That tick is then skipped
            // without decrementing.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                // Erasing first stops the translucent background from building up from tick to
                // tick.
                clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawPaint(clearPaint);

                clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                canvas.drawColor(backgroundColor);

                String text = String.format("跳过 %d", remainingSeconds);
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                // Centres the text vertically. Example: height 60, top -20, bottom 5 gives
                // (60-5-20)/2 = 17.5, and subtracting top gives a baseline of 37.5.
                float baseline = (getMeasuredHeight() - fm.bottom + fm.top) / 2 - fm.top;
                canvas.drawText(text, getWidth() / 2, baseline, textPaint);

                // Starting from N, the labels shown are N, N-1, …, 0, which is N+1 ticks. Drawing
                // 0 drops the count to -1 and starts the finish.
                --remainingSeconds;

                if (remainingSeconds < 0) {
                    if (callBack != null) {
                        // Posted to the view's handler 300 ms later, so the final frame stays on
                        // screen in the meantime.
                        getHandler().postDelayed(
                                new CountDownFinishTask(this), 300);
                    }

                    // Uses the same lock as the surface callbacks. The null check skips teardown
                    // that surfaceDestroyed has already done.
                    synchronized (CountDownButton.this) {
                        if (countDownTask != null) {
                            countDownTask.cancel();
                            countDownTask = null;
                            timer.cancel();
                            timer = null;
                        }
                    }
                }

                // Cancelling the timer does not stop the run in progress, so the last frame is
                // still posted.
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private Timer timer;
    private int remainingSeconds;
    private int backgroundColor;
    private Paint clearPaint;
    private Paint textPaint;
    private SurfaceHolder holder;
    ICountDownButtonCallBack callBack;
    private CountDownTask countDownTask;

    /**
     * Nothing is scheduled here; surfaceCreated replaces this task and starts the timer.
     */
    public CountDownButton(Context context, int remainingSeconds, ICountDownButtonCallBack callBack) {
        super(context);

        holder = getHolder();
        // A transparent format plus setZOrderOnTop lets the surface sit above the window with
        // see-through regions.
        holder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);
        holder.addCallback(this);

        timer = new Timer();
        countDownTask = new CountDownTask();

        textPaint = new Paint();
        textPaint.setTextSize(Utilities.convertDipToPixels(getContext(), 15));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        clearPaint = new Paint();

        backgroundColor = Color.parseColor("#7F000000");

        this.remainingSeconds = remainingSeconds;
        this.callBack = callBack;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthSpecMode == MeasureSpec.EXACTLY)
            width = widthSpecSize;
        else {
            // A width that is not exact is measured on the unformatted pattern string plus
            // horizontal padding, and AT_MOST caps it.
            width = (int) (textPaint.measureText("跳过 %d") + getPaddingLeft() + getPaddingRight());
            if (widthSpecMode == MeasureSpec.AT_MOST)
                width = Math.min(widthSpecSize, width);
        }
        if (heightSpecMode == MeasureSpec.EXACTLY)
            height = heightSpecSize;
        else {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative, so the text height is -ascent plus descent, to which vertical
            // padding is added.
            float textHeight = -fm.ascent + fm.descent;
            height = (int) (textHeight + getPaddingTop() + getPaddingBottom());
            if (heightSpecMode == MeasureSpec.AT_MOST)
                height = Math.min(height, heightSpecSize);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Nothing is needed here, because each tick reads the current view size itself.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final synchronized void surfaceCreated(SurfaceHolder holder) {
        // Rebuilds the timer if surfaceDestroyed released it, and cancels any old task, so only
        // one task is scheduled from here.
        if (timer == null)
            timer = new Timer();

        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }

        countDownTask = new CountDownTask();

        timer.schedule(countDownTask, 0, 1000);
    }

    @Override
    public final synchronized void surfaceDestroyed(SurfaceHolder holder) {
        // The Timer is released here. A later surfaceCreated builds a new one.
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
