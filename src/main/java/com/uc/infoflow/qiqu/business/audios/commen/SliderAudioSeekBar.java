/*
 * A seek bar the user can drag by its round thumb or tap to jump, reporting to an
 * OnSeekBarChangeListener. A down on the thumb starts a drag and calls onProgressStart. Moves past
 * the touch slop drag the thumb and report the percent. An up after such a move calls
 * onProgressFinish. A down off the thumb followed by an up within 10 px counts as a tap: it
 * starts, jumps the thumb and reports the percent. SliderThumbDrawer adds the thumb drawing and
 * the hit test to the base bars.
 */
package com.uc.infoflow.qiqu.business.audios.commen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;

public final class SliderAudioSeekBar extends BaseAudioSeekBar {

    public OnSeekBarChangeListener seekListener;
    private boolean touchStartedOnThumb;
    private float downX;
    /**
     * Set by the first draw; the percent sums divide by it, so they rely on a draw having happened
     * first.
     */
    private int trackWidth;
    private int touchSlop;

    public SliderAudioSeekBar(Context context) {
        super(context);
        touchStartedOnThumb = false;
        setDrawer(new SliderThumbDrawer(CustomizedUiUtils.getCircleDrawable(ResTools.getColor("constant_yellow"), ResTools.dpToPxI(8.0f), ResTools.dpToPxI(8.0f), true)));
        touchSlop = ViewConfiguration.get(AppContextHolder.getContext()).getScaledTouchSlop();
    }

    public final boolean onTouchEvent(MotionEvent motionevent) {
        float x = motionevent.getX();
        switch (motionevent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = x;
            // Hit test against the thumb's range, which is scaled by touchScale.
            touchStartedOnThumb = drawer.isTouchOnThumb(x);
            if (touchStartedOnThumb && seekListener != null)
                seekListener.onProgressStart();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!touchStartedOnThumb) {
                // The tap threshold is a fixed 10 px rather than touchSlop.
                if (Math.abs(downX - x) < 10F) {
                    if (seekListener != null)
                        seekListener.onProgressStart();
                    drawer.moveThumb(x);
                    if (seekListener != null) {
                        // Equals thumbX / trackWidth * 100, truncated: with a width of 400 and the
                        // thumb at 100, (300/400) * -100 + 100 = 25.
                        int percent = (int) ((trackWidth - getThumbPosition()) / trackWidth * -100.0F + 100.0F);
                        seekListener.onProgressChanged(this, percent, true);
                    }
                }
            } else if (Math.abs(downX - x) > (float) touchSlop && seekListener != null) {
                seekListener.onProgressFinish(0);
                AudioServiceClient.getInstance();
            }
            // Cleared so the next gesture starts fresh.
            touchStartedOnThumb = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchStartedOnThumb) {
                if (Math.abs(downX - x) > (float) touchSlop) {
                    drawer.moveThumb(x);
                    if (seekListener != null) {
                        int percent = (int) ((trackWidth - getThumbPosition()) / trackWidth * -100.0F + 100.0F);
                        seekListener.onProgressChanged(this, percent, true);
                    }
                }
            }
            break;
        }
        // Every event is consumed, so the view receives the whole gesture.
        return true;
    }

    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (trackWidth == 0)
            trackWidth = getMeasuredWidth();
    }

    @Override
    public final void setThumbDrawable(Drawable drawable) {
        drawer = new SliderThumbDrawer(drawable);
    }

    public final class SliderThumbDrawer extends ProgressDrawer {

        public final void draw(Canvas canvas) {
            super.draw(canvas);
            if (thumbDrawable != null) {
                canvas.save();
                int thumbWidth = thumbDrawable.getIntrinsicWidth();
                // Example: a 16 px thumb with divisor 2 gives left = thumbX - 8; the next lines
                // keep the thumb inside the view.
                int left = (int) (thumbX - (float) (thumbWidth / thumbWidthDivisor));
                if (left < 0)
                    left = 0;
                int top = (getMeasuredHeight() - thumbDrawable.getIntrinsicHeight()) / 2;
                if (left + thumbWidth > getMeasuredWidth())
                    left = getMeasuredWidth() - thumbWidth;
                thumbDrawable.setBounds(left, top, left + thumbWidth, top + thumbDrawable.getIntrinsicHeight());
                thumbDrawable.draw(canvas);
                canvas.restore();
            }
        }

        @Override
        public final boolean isTouchOnThumb(float x) {
            // Example: a 16 px thumb with touchScale 2 gives a hit range of ±32 px around thumbX;
            // after enlargeTouchArea it is ±480 px.
            return x >= thumbX - (float) thumbDrawable.getIntrinsicWidth() * touchScale && x <= thumbX + (float) thumbDrawable.getIntrinsicWidth() * touchScale || super.isTouchOnThumb(x);
        }

        public SliderThumbDrawer(Drawable drawable) {
            super(drawable);
        }
    }

    public static interface OnSeekBarChangeListener {

        public abstract void onProgressChanged(View view, float percent, boolean fromUser);

        public abstract void onProgressFinish(int i);

        public abstract void onProgressStart();
    }
}
