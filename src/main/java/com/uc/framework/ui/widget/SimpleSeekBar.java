/*
 * Horizontal slider that draws a themed track, a highlighted progress track and a thumb.
 * setProgress clamps the value to [min, max], moves the progress track's right edge and the thumb,
 * and notifies the listener. A drag starts only when the finger goes down inside the thumb's
 * bounds; each move then maps the x position across the padded width to a progress value.
 * onSizeChanged centers the drawables vertically before updateDrawableBounds places them for the
 * current progress. As a WindowSwipeHelper.IScrollable it reports isLeftEdge only when progress
 * equals max.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.uc.framework.WindowSwipeHelper;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.util.base.log.Log;

public class SimpleSeekBar extends View implements WindowSwipeHelper.IScrollable {
    public int min;
    public int max;
    protected int mProgress;
    /**
     * How far the thumb may extend past the left edge and past the right edge; 0 keeps it inside
     * the view.
     */
    protected int thumbOverflow;
    private boolean dragging;

    protected Drawable thumb;
    private Drawable backgroundDrawable;
    protected Drawable progressDrawable;
    /**
     * Track height; 0 or less means the progress drawable's intrinsic height is used at the next
     * size change.
     */
    public int trackHeight;

    public OnSimpleSeekBarChangeListener listener;

    public interface OnSimpleSeekBarChangeListener {
        void onProgressChanged(SimpleSeekBar seekBar, int progress);
    }

    public SimpleSeekBar(Context context) {
        super(context);
        max = 100;
        min = 0;
        trackHeight = 0;

        dragging = false;
        Theme theme = ThemeManager.getInstance().theme;
        thumb = theme.getDrawable("brightness_knob_normal.png");
        backgroundDrawable = theme.getDrawable("brightness_slider.9.png");
        progressDrawable = theme.getDrawable("brightness_slider_hl.9.png");
    }

    public final void setProgress(int progress) {
        // With the defaults, 150 becomes 100 and -5 becomes 0; the listener is called on every
        // call, even when the value is unchanged.
        if (progress >= max) {
            progress = max;
        } else if (progress <= min) {
            progress = min;
        }
        this.mProgress = progress;
        updateDrawableBounds();
        if (listener != null) {
            listener.onProgressChanged(this, this.mProgress);
        }
    }

    public final int getProgress() {
        return mProgress;
    }

    /**
     * Null is ignored, and the new thumb takes the old one's level, state and bounds so it sits in
     * the same place until the next layout.
     */
    public void setThumb(Drawable d) {
        if (null != d) {
            if (thumb != null) {
                copyState(d, thumb);
            }
            thumb = d;
        }
    }

    /**
     * Copies level, state and bounds from the second argument onto the first, and does nothing if
     * either is null.
     */
    private static void copyState(Drawable srcDrawable, Drawable destDrawable) {
        if (null != destDrawable && null != srcDrawable) {
            srcDrawable.setLevel(destDrawable.getLevel());
            srcDrawable.setState(destDrawable.getState());
            srcDrawable.setBounds(destDrawable.getBounds());
        }
    }

    /**
     * Keeps the drawable for this class's own onDraw and does not pass it to View, after copying
     * the old one's state onto it.
     */
    @Override
    public void setBackgroundDrawable(Drawable d) {
        if (backgroundDrawable != null) {
            copyState(d, backgroundDrawable);
        }
        backgroundDrawable = d;
    }

    public final void setProgressDrawable(Drawable d) {
        if (progressDrawable != null) {
            copyState(d, progressDrawable);
        }
        progressDrawable = d;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // The hit test uses the thumb's bounds in view coordinates, so a touch on the
                // track does not move the thumb.
                if (thumb.getBounds().contains(x, y)) {
                    dragging = true;
                } else {
                    dragging = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int width = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
                    int eventX = (int) event.getX();
                    float scale;
                    float progress = 0;

                    // Touches beyond the padded area pin to 0 or 1.
                    if (eventX < this.getPaddingLeft()) {
                        scale = 0.0f;
                    } else if (eventX > this.getWidth() - this.getPaddingRight()) {
                        scale = 1.0f;
                    } else {
                        scale = (eventX - this.getPaddingLeft()) / (float) width;
                    }

                    // Progress is scale times max, with min left out, and is truncated by the
                    // cast: width 220 with padding 10 on each side and x = 110 gives scale 0.5 and
                    // progress 50.
                    progress = scale * max;

                    Log.d("SimpleSeekBar", "trackTouchEvent progress=" + progress);
                    setProgress((int) progress);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;

            default: break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track drawables are drawn without a null check, so both must be set.
        backgroundDrawable.draw(canvas);
        progressDrawable.draw(canvas);
        if (thumb != null) {
            thumb.draw(canvas);
        }
    }

    private void updateDrawableBounds() {
        float scale;
        // A max of zero or less gives scale 0 instead of a division by zero.
        if (max > 0) {
            scale = mProgress / (float) max;
        } else {
            scale = 0f;
        }
        if (progressDrawable != null) {
            // Only the right edge moves, measured against the full view width rather than the
            // padded width: width 300 at 40 of 100 gives right 120.
            final int progressDrawableWidth = (int) (getWidth() * scale);
            Drawable d = progressDrawable;
            int l = progressDrawable.getBounds().left;
            int t = progressDrawable.getBounds().top;
            int r = progressDrawableWidth;
            int b = progressDrawable.getBounds().bottom;
            Log.d("SimpleSeekBar", "updateDrawableBounds d=" + d + " [l,t,r,b]=[" + l + "," + t + "," + r
                    + "," + b + "]");
            d.setBounds(l, t, r, b);
        }

        if (thumb != null) {
            int availableWidth = getWidth();
            Drawable d = thumb;
            final int widthDiminish = getPaddingLeft() + getPaddingRight();
            final int available = availableWidth - widthDiminish;
            final int thumbWidth = d.getIntrinsicWidth();
            final int thumbHeight = d.getIntrinsicHeight();
            // Centers the thumb on scale times the padded width, measured from the view's left
            // edge: available 280, scale 0.5 and thumb 40 give 140 - 20 = 120.
            int thumbOffset = (int) (scale * available) - (thumbWidth >> 1);

            final int extra = thumbOverflow;
            // Keeps the left edge between -thumbOverflow and the view width plus thumbOverflow
            // minus the thumb width.
            if (thumbOffset < -thumbOverflow) {
                thumbOffset = -thumbOverflow;
            } else if (thumbOffset > availableWidth + extra - thumbWidth) {
                thumbOffset = availableWidth + extra - thumbWidth;
            }

            int thumbTop = (this.getHeight() - thumbHeight) / 2;
            int thumbBottom = thumbTop + thumbHeight;
            int thumbLeft = thumbOffset;
            int thumbRight = thumbLeft + thumbWidth;

            d.setBounds(thumbLeft, thumbTop, thumbRight, thumbBottom);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // At this point getHeight already returns the new height h, which layoutDrawable relies
        // on.
        trackHeight = trackHeight <= 0 ? progressDrawable.getIntrinsicHeight() : trackHeight;

        // The thumb is first placed at left 0 at its intrinsic size; updateDrawableBounds then
        // moves it horizontally.
        layoutDrawable(thumb, thumb.getIntrinsicHeight(), thumb.getIntrinsicWidth());
        layoutDrawable(backgroundDrawable, trackHeight, w);
        layoutDrawable(progressDrawable, trackHeight, w);

        updateDrawableBounds();
    }

    private void layoutDrawable(Drawable d, int desiredHeight, int width) {
        // Centers vertically: a height of 40 with a track of 6 gives top 17 and bottom 23.
        int top = (int) ((this.getHeight() - desiredHeight) / 2.0f);
        int bottom = top + desiredHeight;
        d.setBounds(0, top, width, bottom);
    }

    @Override
    public boolean isLeftEdge() {
        return mProgress == max;
    }
}
