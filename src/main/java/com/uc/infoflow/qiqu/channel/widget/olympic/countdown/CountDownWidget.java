package com.uc.infoflow.qiqu.channel.widget.olympic.countdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

/**
 * Draws a running countdown as "N天 HH:MM:SS" (the days part only while days are left), ticking
 * once a second through a {@link WidgetCountDownTimer}. Tells its listeners when the time left
 * first falls to {@link #interval} and when the countdown ends.
 */
public class CountDownWidget extends View {
    /**
     * Called once when the time left reaches {@link CountDownWidget#interval}.
     */
    public interface OnCountdownTargetListener {
        void onLeftTargetTime(CountDownWidget widget);
    }

    /**
     * Called when the countdown has run out.
     */
    public interface OnCountdownEndListener {
        void onEnd(CountDownWidget widget);
    }

    /**
     * Time left in millis at which the target listener fires; -1 once it has fired.
     */
    public long interval = -1L;
    public OnCountdownTargetListener targetListener;
    public OnCountdownEndListener endListener;
    int days;
    int hours;
    int minutes;
    int seconds;
    private final Paint mTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WidgetCountDownTimer mTimer;

    public CountDownWidget(Context context) {
        super(context);
        mTimePaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * @param timeSize size in px of the digits
     * @param textSize size in px of the unit text
     */
    public void setTextSizes(int timeSize, int textSize) {
        mTimePaint.setTextSize(timeSize);
        mTextPaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int timeColor, int textColor) {
        mTimePaint.setColor(timeColor);
        mTextPaint.setColor(textColor);
        invalidate();
    }

    /**
     * Starts counting down from the given length; a length of zero or less ends at once.
     */
    public void start(long millisInFuture) {
        stop();
        if (millisInFuture <= 0) {
            updateDisplay(0);
            if (endListener != null) {
                endListener.onEnd(this);
            }
            return;
        }
        mTimer = new WidgetCountDownTimer(this, millisInFuture, 1000L);
        mTimer.stopTimeInFuture = SystemClock.elapsedRealtime() + mTimer.millisInFuture;
        updateDisplay(millisInFuture);
        mTimer.handler.sendMessage(mTimer.handler.obtainMessage(1));
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    /**
     * Splits the time left into days, hours, minutes and seconds and redraws.
     */
    void updateDisplay(long millisLeft) {
        long totalSeconds = Math.max(0, millisLeft) / 1000;
        days = (int) (totalSeconds / 86400);
        hours = (int) (totalSeconds % 86400 / 3600);
        minutes = (int) (totalSeconds % 3600 / 60);
        seconds = (int) (totalSeconds % 60);
        if (targetListener != null && interval > 0 && millisLeft <= interval) {
            interval = -1L;
            targetListener.onLeftTargetTime(this);
        }
        invalidate();
    }

    private String dayText() {
        return days > 0 ? days + "天 " : "";
    }

    private String timeText() {
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mTextPaint.measureText(dayText()) + mTimePaint.measureText(timeText()));
        Paint.FontMetrics fm = mTimePaint.getFontMetrics();
        int height = (int) Math.ceil(fm.descent - fm.ascent);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String dayText = dayText();
        String timeText = timeText();
        float dayWidth = mTextPaint.measureText(dayText);
        float width = dayWidth + mTimePaint.measureText(timeText);
        float x = (getWidth() - width) / 2;
        Paint.FontMetrics fm = mTimePaint.getFontMetrics();
        float baseline = (getHeight() - fm.descent - fm.ascent) / 2;
        canvas.drawText(dayText, x, baseline, mTextPaint);
        canvas.drawText(timeText, x + dayWidth, baseline, mTimePaint);
    }
}
