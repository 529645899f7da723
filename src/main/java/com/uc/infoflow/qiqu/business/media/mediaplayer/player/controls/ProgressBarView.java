/*
 * Draws progress as a solid rectangle whose width is mPercent thousandths of the view width, in
 * the color set by onThemeChanged. Position callbacks from PlayerCallBackData feed setPercent,
 * which stores the value and invalidates so that draw repaints. The view adds itself to the
 * listeners in three places: the constructor, on attach while visible, and in
 * setVisibility(VISIBLE). Detaching, or any other visibility, removes it directly from
 * posListeners.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCallBackData;

/**
 * Bar that fills from the left in proportion to playback, on a 0 to 1000 scale. It listens for
 * position updates from creation and while visible; detached from its window, it stops until it
 * is attached again.
 */
public final class ProgressBarView extends View implements PlayerCallBackData.PosChangedListener {
    /**
     * Until onThemeChanged runs this is 0, which Android reads as fully transparent, so the bar
     * draws nothing visible.
     */
    private int progressColor;

    private Paint mPaint;

    /**
     * Progress in thousandths; it stays between 0 and 1000 when positions fall within the
     * duration.
     */
    private int mPercent = 0;

    public ProgressBarView(Context context) {
        super(context);
        invalidate();
        PlayerCallBackData.getInstance().addPosChangedListener(this);
    }

    public final void onThemeChanged() {
        progressColor = ResTools.getColor("constant_yellow");
    }

    public final void setPercent(int percent) {
        mPercent = percent;
        invalidate();
    }
    @Override
    public final void draw(Canvas canvas) {
        // 画进度
        super.draw(canvas);
        int nowWidth = getWidth();
        int nowHeight = getHeight();
        // Multiplying before dividing keeps integer precision: a width of 720 at 250 gives 720 ×
        // 250 / 1000 = 180 px.
        int progressWidth = nowWidth * mPercent / 1000;
        getPaint().setColor(progressColor);
        canvas.drawRect(0f, 0f, progressWidth, nowHeight, getPaint());
    }
    /**
     * The Paint is created on first draw and reused for later frames.
     */
    private Paint getPaint() {
        if (mPaint == null) {
            mPaint = new Paint();
        }
        return mPaint;
    }

    @Override
    public final void notifySeekPosChanged(boolean isReady, boolean isSeeking, boolean isPlaying, int duration, int position, boolean isStop) {
        // Stop events leave the last drawn progress in place instead of resetting it.
        if (isStop) {
            return;
        }
        // Non-positive durations are ignored, which avoids dividing by zero.
        if (duration > 0) {
            setPercent((int) ((float)position / (float)duration * 1000f));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers only when visible, matching the removal in onDetachedFromWindow.
        if (getVisibility() == View.VISIBLE) {
            PlayerCallBackData.getInstance().addPosChangedListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        PlayerCallBackData.getInstance().posListeners.remove(this);
        super.onDetachedFromWindow();
    }

    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            PlayerCallBackData.getInstance().addPosChangedListener(this);
        }
        else {
            PlayerCallBackData data = PlayerCallBackData.getInstance();
            if (data.posListeners.contains(this)) {
                data.posListeners.remove(this);
            }
        }
    }
}
