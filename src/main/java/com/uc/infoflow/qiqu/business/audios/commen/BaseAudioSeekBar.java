/*
 * A horizontal audio progress bar that draws, above its children, a played bar, a buffered bar and
 * an unplayed background for the audio whose id is in audioId. The constructor registers the view
 * with AudioServiceClient for play and seek bar callbacks. Most callbacks act only when their id
 * equals a non-empty audioId; onVpsStartCallback refreshes without that check. A progress percent
 * goes to the inner ProgressDrawer, which turns it into a pixel thumbX once the width is known.
 * Until then the value waits in pendingProgress and is applied on the first draw.
 */
package com.uc.infoflow.qiqu.business.audios.commen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.WindowSwipeHelper;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.audios.AudioListUtil;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioSeekBarCallBackListener;

public class BaseAudioSeekBar extends FrameLayout implements WindowSwipeHelper.IScrollable, IAudioPlayCallbackListener, IAudioSeekBarCallBackListener {

    private static final int DEFAULT_BG_COLOR = ResTools.getColor("default_gray10");
    private static final int DEFAULT_PROGRESS_COLOR = ResTools.getColor("constant_yellow");
    /**
     * Floor in percent: syncProgressFromPlayer ignores player progress below this value.
     */
    public float currentProgress;
    protected ProgressDrawer drawer;
    /**
     * Multiplier of the thumb's intrinsic width used by the slider drawer's hit test;
     * enlargeTouchArea raises it from 2 to 30.
     */
    protected float touchScale;
    /**
     * The thumb's width is divided by this to centre the thumb on thumbX in the slider drawer.
     */
    protected float thumbWidthDivisor;
    /**
     * Bar thickness in pixels; every bar is centred vertically in the view.
     */
    public int mHeight;
    /**
     * Last percent passed to ProgressDrawer.setProgress. It is reapplied on draw while the width
     * is unknown and compared against the player in refreshProgress.
     */
    private float pendingProgress;
    private int progressColor;
    private int bgColor;
    public String audioId;
    private float playProgress;
    /**
     * While true, syncProgressFromPlayer leaves the thumb where it is.
     */
    private boolean seekLocked;

    public BaseAudioSeekBar(Context context) {
        super(context, null);
        touchScale = 2.0f;
        thumbWidthDivisor = 2.0f;
        progressColor = DEFAULT_PROGRESS_COLOR;
        bgColor = DEFAULT_BG_COLOR;
        currentProgress = 0.0f;
        mHeight = ResTools.getDimenInt(R.dimen.morning_audios_seekbar_height);
        // Must come after the colour fields are set, because the ProgressDrawer constructor builds
        // its paints from progressColor and bgColor.
        drawer = new ProgressDrawer(CustomizedUiUtils.getRectShapeDrawableUseFill(ResTools.getColor("constant_yellow")));
        AudioServiceClient.getInstance().addPlayCallbackListener(this);
        AudioServiceClient.getInstance().addSeekBarListener(this);
    }

    /**
     * Updates the fields as well as the current drawer's paints, so a drawer created later by
     * setThumbDrawable also uses these colours; the buffer colour is not changed.
     */
    public final void setColors(int progressColor, int bgColor) {
        this.progressColor = progressColor;
        this.bgColor = bgColor;
        ProgressDrawer progressdrawer = drawer;
        progressdrawer.progressPaint.setColor(progressColor);
        progressdrawer.bgPaint.setColor(bgColor);
        invalidate();
    }

    public final void setDrawer(ProgressDrawer progressdrawer) {
        drawer = progressdrawer;
    }

    /**
     * The replacement drawer starts with trackWidth 0, thumbX 0 and no buffer, so earlier progress
     * is lost until it is set again.
     */
    public void setThumbDrawable(Drawable drawable) {
        drawer = new ProgressDrawer(drawable);
    }

    /**
     * percent is of the track width, 0 to 100.
     */
    public final void setProgress(float percent) {
        drawer.setProgress(percent);
    }

    /**
     * Percent of the measured width, from 0 to 100; the drawer reads it on the next draw.
     */
    public final void setBuffer(float percent) {
        ProgressDrawer progressdrawer = drawer;
        progressdrawer.bufferProgress = percent;
        invalidate();
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the bars appear above them.
        drawer.draw(canvas);
    }

    public final void enlargeTouchArea() {
        touchScale = 30F;
    }

    /**
     * setCurrentProgress(-1) keeps the value but wraps 100 or more to 0. The player is read only
     * if progress has not fallen below currentProgress, which is then cleared.
     */
    public void onAudioSeekBarChangedCallBack(String id, float progress) {
        if (AudioListUtil.isEqualNonEmpty(id, audioId)) {
            setCurrentProgress(-1F);
            // Example: with currentProgress 30, a seek to 40 syncs from the player and clears the
            // floor, while a seek to 20 does nothing.
            if (currentProgress <= progress) {
                syncProgressFromPlayer();
                currentProgress = 0.0F;
            }
        }
    }

    /**
     * Pulls the player's progress and buffer whatever the id is.
     */
    public void onVpsStartCallback(String id) {
        refreshProgress();
        setBuffer(AudioServiceClient.getInstance().getBufferProgress());
    }

    public void onAudioPrepareCallBack(String id) {
    }

    public void onAudioPlayCallBack(String id) {
        if (AudioListUtil.isEqualNonEmpty(id, audioId)) {
            setCurrentProgress(-1F);
            syncProgressFromPlayer();
        }
    }

    /**
     * A negative progress keeps the stored value. Anything whose integer part reaches 100 resets
     * to 0: 100.0 becomes 0, while 99.9 stays.
     */
    public final void setCurrentProgress(float progress) {
        if (progress >= 0.0F)
            currentProgress = progress;
        if ((int) currentProgress >= 100)
            currentProgress = 0.0F;
    }

    public void onAudioPauseCallBack(String id) {
        if (AudioListUtil.isEqualNonEmpty(id, audioId)) {
            refreshProgress();
        }
    }

    /**
     * 100 percent puts thumbX at the full track width.
     */
    public void onAudioCompleteCallBack(String id) {
        if (AudioListUtil.isEqualNonEmpty(id, audioId)) {
            setProgress(100F);
        }
    }

    public void onAudioErrorCallBack(String id, int error, int extra) {
    }

    /**
     * Adopts the new id and puts the thumb back at the start.
     */
    public void onAudioIdChange(String id, String newId) {
        if (AudioListUtil.isEqualNonEmpty(id, audioId)) {
            audioId = newId;
            setProgress(0.0F);
        }
    }

    public void onAudioBufferingUpdate(String id, int percent) {
        if (AudioListUtil.isEqualNonEmpty(id, audioId)) {
            setBuffer(percent);
        }
    }

    public boolean isLeftEdge() {
        return false;
    }

    /**
     * Acts only for the audio the service is currently playing. It moves the thumb only while the
     * audio plays, when the player's value is at least currentProgress, and when seeking is not
     * locked.
     */
    public final void syncProgressFromPlayer() {
        if (!StringUtils.isEmpty(audioId) && StringUtils.equals(audioId, AudioServiceClient.getInstance().getCurrentAudioId())) {
            playProgress = AudioServiceClient.getInstance().getProgress();
            if ((AudioServiceClient.getInstance().isPlaying()) && !(playProgress < currentProgress) && (!seekLocked)) {
                setProgress(playProgress);
            }
        }
    }

    /**
     * Ignores small drift: with pendingProgress at 50, a player value of 53 leaves the thumb
     * alone, while 55 moves it.
     */
    private void refreshProgress() {
        float progress = AudioServiceClient.getInstance().getProgress();
        if (Math.abs(pendingProgress - progress) > 4F) {
            setProgress(progress);
        }
    }

    public final void setSeekLocked(boolean flag) {
        // The refresh runs before the lock is stored, so the thumb matches the player at the
        // moment it is locked.
        if (flag)
            refreshProgress();
        seekLocked = flag;
    }

    public final float getThumbPosition() {
        return drawer.getThumbX();
    }

    /**
     * Converts percents to a pixel thumbX and paints the background, buffer and progress
     * rectangles.
     */
    public class ProgressDrawer {
        float bufferProgress;
        /**
         * Taken once from the first non-zero measured width and not updated when the view is
         * resized.
         */
        private float trackWidth;
        Paint bgPaint;
        Paint progressPaint;
        private Paint bufferPaint;
        private Rect progressRect;
        private Rect bgRect;
        private boolean pendingSet = false;
        private boolean showBackground = true;
        protected float thumbX;
        protected Drawable thumbDrawable;

        private static Paint createPaint(int color) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(android.graphics.Paint.Style.FILL);
            paint.setColor(color);
            return paint;
        }

        public void draw(Canvas canvas) {
            if (getMeasuredWidth() != 0 && trackWidth == 0.0F)
                trackWidth = getMeasuredWidth();
            // A pending value of 0 is skipped because thumbX already starts at 0.
            if (pendingSet && pendingProgress > 0.0F)
                setProgress(pendingProgress);
            int top = (getMeasuredHeight() - mHeight) / 2;
            if (showBackground) {
                canvas.save();
                // The unplayed background runs from the thumb to the right edge.
                bgRect.set((int) thumbX, top, getMeasuredWidth(), top + mHeight);
                canvas.drawRect(bgRect, bgPaint);
                canvas.restore();
            }
            canvas.save();
            // Example: with a width of 400 and a buffer of 25, the bar is 100 px wide. It is drawn
            // before the progress rectangle, so the played part covers it.
            float bufferWidth = ((float) (1.0F * (float) BaseAudioSeekBar.this.getMeasuredWidth() * bufferProgress)) / 100F;
            canvas.drawRect(0.0F, top, bufferWidth, mHeight + top, bufferPaint);
            canvas.restore();
            canvas.save();
            progressRect.set(0, top, (int) thumbX, mHeight + top);
            canvas.drawRect(progressRect, progressPaint);
            canvas.restore();
        }

        public boolean isTouchOnThumb(float x) {
            return false;
        }

        /**
         * Clamps x to the range 0 to the measured width, then redraws.
         */
        public final void moveThumb(float x) {
            if (x < 0.0F)
                x = 0.0F;
            if (x > getMeasuredWidth())
                x = getMeasuredWidth();
            thumbX = x;
            invalidate();
        }

        public final void setProgress(float percent) {
            pendingProgress = percent;
            if (trackWidth == 0.0F) {
                pendingSet = true;
            } else {
                // Reduces to percent * trackWidth / 100: with a width of 400 and 25 percent, 400 -
                // (-75*400)/-100 = 100. Values above 100 are not clamped.
                thumbX = ((float) (trackWidth - ((pendingProgress - 100F) * trackWidth) / -100F));
                pendingSet = false;
            }
            invalidate();
        }

        public final float getThumbX() {
            return thumbX;
        }

        /**
         * Paints take the outer view's colours at construction time; the buffer paint always uses
         * default_gray25.
         */
        public ProgressDrawer(Drawable drawable) {
            showBackground = true;
            thumbDrawable = drawable;
            progressPaint = createPaint(progressColor);
            progressRect = new Rect();
            bgPaint = createPaint(bgColor);
            bgRect = new Rect();
            bufferPaint = createPaint(ResTools.getColor("default_gray25"));
        }
    }
}
