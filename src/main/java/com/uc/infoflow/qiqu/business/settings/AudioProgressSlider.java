/*
 * Draws a horizontal slider with four tick marks, a thin track, a round thumb and three text
 * labels, and turns touches into a progress percentage and a final snap index from 0 to 3.
 * dispatchDraw takes the track width from the first nonzero measured width. The inner Thumb
 * converts between that width and progress in both directions. A touch that lands near the thumb
 * drags it, and a short tap elsewhere makes it jump to the tap point. Each up or cancel reports
 * the nearest tick to the seek listener when one is set.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.audios.commen.SliderAudioSeekBar;

public class AudioProgressSlider extends FrameLayout {

    private final int lineWidth = ResTools.dpToPxI(1);
    private final int lineHeight = ResTools.dpToPxI(6);
    private final int labelOffsetY = ResTools.dpToPxI(14);
    private String standardLabel = ResTools.getUCString(R.string.font_setting_standard);
    private String shortLabel = "A";
    private int mBackgroundColor = ResTools.getColor("default_grayblue");

    private Paint smallLabelPaint;
    private Paint largeLabelPaint;
    private Paint captionPaint;
    private Paint linePaint;
    private Thumb thumb;

    private float downX;
    private boolean dragging = false;
    /**
     * A down touch starts a drag only when it lands within this many thumb widths on either side
     * of thumbX.
     */
    private float hitScaleStart = 2f;
    /**
     * Divisor applied to the thumb width so that the drawable is centred on thumbX.
     */
    private float thumbOffsetScale = 2f;
    SliderAudioSeekBar.OnSeekBarChangeListener seekListener;
    /**
     * Last progress value, set by setProgress or by dragging; it is kept so that a deferred
     * setProgress can be replayed once the width is known.
     */
    private float progress;
    /**
     * Width used for all slider maths; it stays 0 until the first draw after measuring.
     */
    private float sliderWidth;

    public AudioProgressSlider(Context context) {
        super(context, null);
        Drawable thumbDrawable = CustomizedUiUtils.getCircleDrawable(ResTools.getColor("constant_yellow"), ResTools.dpToPxI(24), ResTools.dpToPxI(24), true);
        thumb = new Thumb(thumbDrawable);
        linePaint = new Paint();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(mBackgroundColor);

        smallLabelPaint = new Paint();
        smallLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallLabelPaint.setColor(mBackgroundColor);
        smallLabelPaint.setTextAlign(Paint.Align.CENTER);
        smallLabelPaint.setTextSize(ResTools.dpToPxI(12));

        largeLabelPaint = new Paint();
        largeLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        largeLabelPaint.setColor(mBackgroundColor);
        largeLabelPaint.setTextAlign(Paint.Align.CENTER);
        largeLabelPaint.setTextSize(ResTools.dpToPxI(24));

        captionPaint = new Paint();
        captionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        captionPaint.setColor(mBackgroundColor);
        captionPaint.setTextAlign(Paint.Align.CENTER);
        captionPaint.setTextSize(ResTools.dpToPxI(15));
    }

    public final void setProgress(float progress) {
        thumb.setProgress(progress);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // This is set once: after the first nonzero width it is kept even if the view's size
        // changes later.
        if (getMeasuredWidth() != 0 && sliderWidth == 0) {
            sliderWidth = getMeasuredWidth();
        }
        // Draws ticks at 0, one third, two thirds and the full width; the last three are shifted
        // left by lineWidth. With sliderWidth 300 and lineWidth 2 they start at 0, 98, 198 and
        // 298.
        for (int i = 0; i < 4; i++) {
            float pos_x;
            if (i == 0) {
                pos_x = 0;
            } else {
                pos_x = i * sliderWidth / 3 - lineWidth;
            }
            int pos_y = (getMeasuredHeight() - lineHeight) / 2;
            canvas.drawRect(pos_x, pos_y, pos_x + lineWidth, pos_y + lineHeight, linePaint);
        }

        //drawThumb
        if (thumb.layoutPending) {
            // A setProgress call made before the width was known is replayed here, now that
            // sliderWidth is set.
            thumb.setProgress(progress);
        }
        canvas.save();
        int top = (getMeasuredHeight() - thumb.mHeight) / 2;
        // The track is a full-width bar thumb.mHeight tall, centred vertically and drawn in the
        // tick colour.
        thumb.thumbBounds.set(0, top, (int) sliderWidth, top + thumb.mHeight);
        canvas.drawRect(thumb.thumbBounds, linePaint);
        canvas.restore();
        if (thumb.thumbDrawable != null) {
            canvas.save();
            int thumbWidth = thumb.thumbDrawable.getIntrinsicWidth();
            // Centres the thumb on thumbX, then clamps it inside the view: at thumbX 0 a 24 px
            // thumb starts at 0 rather than -12.
            int thumbOffset = (int) (thumb.thumbX - thumbWidth / thumbOffsetScale);
            if (thumbOffset < 0) {
                thumbOffset = 0;
            }
            int thumbTop = (getMeasuredHeight() - thumb.thumbDrawable.getIntrinsicHeight()) / 2;
            if (thumbOffset + thumbWidth > getMeasuredWidth()) {
                thumbOffset = getMeasuredWidth() - thumbWidth;
            }
            thumb.thumbDrawable.setBounds(thumbOffset, thumbTop, thumbOffset + thumbWidth, thumbTop + thumb.thumbDrawable.getIntrinsicHeight());
            thumb.thumbDrawable.draw(canvas);
            canvas.restore();
        }

        // All three labels share a baseline labelOffsetY above the tick tops. The two "A" labels
        // are inset by half their own width so they sit inside the edges, and the standard label
        // is centred on the tick at one third.
        int pos_x = (int) smallLabelPaint.measureText(shortLabel) / 2;
        int pos_y = (getMeasuredHeight() - lineHeight) / 2 - labelOffsetY;
        canvas.drawText(shortLabel, pos_x, pos_y, smallLabelPaint);

        pos_x = (int) largeLabelPaint.measureText(shortLabel) / 2;
        pos_y = (getMeasuredHeight() - lineHeight) / 2 - labelOffsetY;
        canvas.drawText(shortLabel, sliderWidth - pos_x, pos_y, largeLabelPaint);

        pos_y = (getMeasuredHeight() - lineHeight) / 2 - labelOffsetY;
        pos_x = (int) (sliderWidth / 3);
        canvas.drawText(standardLabel, pos_x, pos_y, captionPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Thumb thumb;
        final float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = x;
                thumb = this.thumb;
                // With a 24 px thumb at thumbX 150, any down x from 102 to 198 starts a drag.
                dragging = thumb.thumbDrawable != null
                        && x >= thumb.thumbX - thumb.thumbDrawable.getIntrinsicWidth() * hitScaleStart
                        && x <= thumb.thumbX + hitScaleStart * thumb.thumbDrawable.getIntrinsicWidth();
                if (dragging && this.seekListener != null) {
                    this.seekListener.onProgressStart();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    this.thumb.moveTo(x);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release within 10 px of the down point that did not start a drag counts as a
                // tap, and the thumb jumps to the tap point.
                if (!dragging && Math.abs(this.downX - x) < 10.0f) {
                    if (this.seekListener != null) {
                        this.seekListener.onProgressStart();
                    }
                    this.thumb.moveTo(x);
                }
                dragging = false;
                if (this.seekListener != null) {
                    SliderAudioSeekBar.OnSeekBarChangeListener onSeekBarChangeListener = this.seekListener;
                    // Snaps the release point to the nearest tick. n is a sixth of the width, so
                    // with sliderWidth 300 (n is 50) an x up to 50, or a negative x, gives 0; up
                    // to 150 gives 1; up to 250 gives 2; anything beyond gives 3.
                    final int n = (int) (sliderWidth / 3 / 2);
                    onSeekBarChangeListener.onProgressFinish(0f <= x && x <= n || x < 0.0f ? 0 : (x > n && x <= n * 3) ? 1 : (x > n * 3 && x <= n * 5) ? 2 : 3);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private final class Thumb {
        boolean layoutPending = false;
        Drawable thumbDrawable;
        Rect thumbBounds;
        int mHeight;
        float thumbX;

        public Thumb(Drawable thumbDrawable) {
            this.thumbDrawable = thumbDrawable;
            this.thumbBounds = new Rect();
            this.mHeight = ResTools.dpToPxI(1);
        }

        /**
         * Clamps x to the measured width and stores it. When a listener is set, reports x as a
         * percentage of sliderWidth: x 150 of 300 gives (300-150)/300*-100+100 = 50.
         */
        public final void moveTo(float x) {
            if (x < 0) {
                x = 0;
            }
            if (x > getMeasuredWidth()) {
                x = getMeasuredWidth();
            }
            thumbX = x;
            if (seekListener != null) {
                progress = (sliderWidth - thumbX) / sliderWidth * -100 + 100;
                seekListener.onProgressChanged(AudioProgressSlider.this, progress, true);
            }
            invalidate();
        }

        /**
         * Once the width is known, places the thumb at that percent of sliderWidth: 50 of 300
         * gives 300 - (50-100)*300/-100 = 150. Before that it only sets layoutPending so
         * dispatchDraw can replay the call.
         */
        public final void setProgress(float progress) {
            AudioProgressSlider.this.progress = progress;
            if (sliderWidth == 0) {
                layoutPending = true;
            } else {
                thumbX = (sliderWidth - (AudioProgressSlider.this.progress - 100) * sliderWidth / -100);
                layoutPending = false;
            }
            invalidate();
        }
    }

}
