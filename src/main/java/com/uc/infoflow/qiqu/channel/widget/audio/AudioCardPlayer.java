/*
 * Draws a round audio card and turns taps on it into play or pause requests on the
 * AudioServiceClient singleton. The card paints a background disc, a sunrise bitmap masked to a
 * circle, an optional duration label and a spinning ring, and a centred AudioPlayButton child sits
 * on top. The card registers itself as that client's play and seek-bar listener, so service
 * callbacks move playState and the button's state. Small listener classes write fields from
 * animators that drawing reads: pressScale grows the sunrise in and gates tap handling, a rotation
 * animator keeps triggering redraws, and ringPaint alpha fades the ring in.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.uc.base.system.NetworkUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.ViewHelper;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintAltInterpolator;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;

import java.lang.ref.WeakReference;

public class AudioCardPlayer extends FrameLayout implements IAudioPlayCallbackListener, IAudioSeekBarCallBackListener {
    /**
     * Vertical gap added below the resume icon's lower half before the duration text baseline.
     */
    private static final int textPadding = ResTools.dpToPxI(5.0f);
    /**
     * Radius of the ring drawn around the card centre while playState is 2.
     */
    private static final int ringRadius = ResTools.dpToPxI(25.0f);
    public IUiObserver uiObserver;
    protected Bitmap sunriseBitmap;
    private Bitmap resumeIcon;
    /**
     * Written by SunriseRotationListener, while outerRotation is written by OuterRotationListener,
     * both from the animators built in startRotation.
     */
    protected float innerRotation;
    protected AnimatorSet rotationSet;
    protected float outerRotation;
    /**
     * Defaults used until the first layout; onLayout replaces both with the real size, and all
     * centring math reads these fields.
     */
    protected int mWidth = ResTools.dpToPxI(96.0f);
    protected int mHeight = ResTools.dpToPxI(96.0f);
    private Paint backgroundPaint;
    protected Paint bitmapPaint;
    private Paint dimPaint;
    protected PorterDuffXfermode maskMode;
    private Paint iconPaint;
    private Paint durationPaint;
    Paint ringPaint;
    protected float ringAlpha;
    private float ringAngle;
    /**
     * Starts at the Java default 0, so the sunrise is drawn at zero size and taps are ignored
     * until resetScale or startScaleAnimation brings it to exactly 1.0.
     */
    protected float pressScale;
    /**
     * 0 until the first tap or callback, then 1 after a play tap, play callback or seek callback,
     * 2 after onVpsStartCallback, and 3 after a pause tap or pause callback; nothing in this class
     * sets it back to 0.
     */
    private int playState = 0;
    protected AudioPlayButton playButton;
    /**
     * Shown until setAudio replaces it with the given duration plus "M".
     */
    private String durationText = "1M";
    /**
     * When true, the duration label is drawn, but only while playState is still 0.
     */
    public boolean showDuration;
    private String audioId;
    /**
     * Weak so the oval mask bitmap can be reclaimed between frames; drawSunrise rebuilds it when
     * the reference is empty.
     */
    private WeakReference cachedMask;
    private int sourceType;
    private String audioSource;
    /**
     * Set by a tap that pauses this card; later play taps then report a "2" click stat.
     */
    private boolean paused;
    /**
     * Touch-down position, compared with touchSlop on lift to tell a tap from a drag.
     */
    private int downX;
    private int downY;
    private int touchSlop;

    public AudioCardPlayer(Context context) {
        super(context);
        // Paints and bitmaps must exist before the first draw, since dispatchDraw and drawSunrise
        // read them directly.
        initPaints();
        loadBitmaps();
        this.playButton = new AudioPlayButton(getContext());
        this.playButton.loadImages("morning_audios_play.png", "morning_audios_pause.png");
        LayoutParams lp = new LayoutParams(ResTools.dpToPxI(40.0f), ResTools.dpToPxI(40.0f));
        // Gravity 17 is Gravity.CENTER, so the 40dp button sits in the middle of the card.
        lp.gravity = 17;
        addView(this.playButton, lp);
        // Rotation starts at construction; OuterRotationListener invalidates on every frame, which
        // is also what advances the ring in dispatchDraw.
        startRotation();
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Checked once here: the duration label is enabled on a mobile or low-speed network and is
        // not re-evaluated later.
        if (NetworkUtil.isMobileNetwork() || NetworkUtil.isLowSpeedNetwork()) {
            this.showDuration = true;
        }
        // The card gets callbacks for every audio, so each handler below filters by its own
        // audioId.
        AudioServiceClient.getInstance().addPlayCallbackListener((IAudioPlayCallbackListener) this);
        AudioServiceClient.getInstance().addSeekBarListener((IAudioSeekBarCallBackListener) this);
    }

    /**
     * Jumps straight to full size and enables taps without animating; there is no invalidate here,
     * so the change shows on the next draw.
     */
    public final void resetScale() {
        this.pressScale = 1.0f;
    }

    protected void loadBitmaps() {
        this.sunriseBitmap = ResTools.getBitmap("morning_audios_sunrise.png");
        this.resumeIcon = ResTools.getBitmap("icon_video_resume.png");
    }

    protected void initPaints() {
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setColor(ResTools.getColor("morning_audios_sunrise_bg"));
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setAntiAlias(true);
        this.dimPaint = new Paint();
        this.dimPaint.setAntiAlias(true);
        this.dimPaint.setAlpha(138);
        // DST_IN keeps the layer's existing pixels only where the mask drawn on top is opaque,
        // which is how drawSunrise clips the sunrise to a circle.
        this.maskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.iconPaint = new Paint();
        this.iconPaint.setAntiAlias(true);
        this.iconPaint.setAlpha(189);
        this.durationPaint = new Paint();
        this.durationPaint.setAntiAlias(true);
        this.durationPaint.setTextAlign(Paint.Align.CENTER);
        this.durationPaint.setColor(ResTools.getColor("default_white"));
        this.durationPaint.setAlpha(128);
        this.durationPaint.setTextSize((float) ResTools.dpToPxI(10.0f));
        this.ringPaint = new Paint();
        this.ringPaint.setAntiAlias(true);
        this.ringPaint.setAlpha(0);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth((float) ResTools.dpToPxI(1.0f));
        // The gradient is centred on the origin because dispatchDraw translates the canvas to the
        // view centre before drawing the ring. The sweep runs from transparent to white, giving a
        // tail that fades around the circle.
        this.ringPaint.setShader(new SweepGradient(0.0f, 0.0f, new int[]{Color.parseColor("#00FFFFFF"), ResTools.getColor("default_white"), Color.parseColor("#00FFFFFF")}, new float[]{0.0f, 1.0f, 1.0f}));
    }

    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
        super.onLayout(isChanged, l, t, r, b);
        this.mWidth = getWidth();
        this.mHeight = getHeight();
        this.playButton.setSize(ResTools.dpToPxI(40.0f), ResTools.dpToPxI(40.0f));
    }

    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        drawBackground(canvas);
        // Because playState never returns to 0, the label disappears for good after the first tap
        // or callback.
        if (this.playState == 0 && this.showDuration) {
            canvas.save();
            // Baseline sits below the centre by half the resume icon height plus textPadding; at
            // density 1, a 96px card with a 24px icon gives 48 + 12 + 5 = 65.
            canvas.translate((float) (this.mWidth / 2), (float) ((this.mHeight / 2) + (this.resumeIcon.getHeight() / 2) + textPadding));
            canvas.drawText(this.durationText, 0.0f, 0.0f, this.durationPaint);
            canvas.restore();
        }
        if (this.playState == 2) {
            canvas.save();
            canvas.translate((float) (this.mWidth / 2), (float) (this.mHeight / 2));
            canvas.rotate(this.ringAngle);
            canvas.drawCircle(0.0f, 0.0f, (float) ringRadius, this.ringPaint);
            // Advances 8 degrees per draw, so a full turn takes 45 redraws and the spin speed
            // follows the redraw rate driven by the rotation animator.
            this.ringAngle = (this.ringAngle + 8.0f) % 360.0f;
            canvas.restore();
        }
        canvas.restore();
        // Children, meaning the play button, are drawn last so they sit above the disc, label and
        // ring.
        super.dispatchDraw(canvas);
    }

    protected void drawBackground(Canvas canvas) {
        canvas.drawCircle((float) (this.mWidth / 2), (float) (this.mHeight / 2), (float) (this.mWidth / 2), this.backgroundPaint);
        drawSunrise(canvas);
    }

    protected void drawSunrise(Canvas canvas) {
        // Flag 31 is Canvas.ALL_SAVE_FLAG. The offscreen layer means the DST_IN mask clips only
        // the sunrise and not the background disc already drawn.
        int backgroundLayerId = canvas.saveLayer(0.0f, 0.0f, (float) this.mWidth, (float) this.mHeight, null, 31);
        int layerId = canvas.save();
        // Centres the bitmap horizontally and puts its centre 30dp below the card's middle. At
        // density 1, a 96px card and a 60x40 bitmap give x = 18 and y = 48 + 30 - 20 = 58, so the
        // lower part is cut off by the mask.
        canvas.translate((float) ((this.mWidth - this.sunriseBitmap.getWidth()) / 2), (float) (((this.mHeight / 2) + ResTools.dpToPxI(30.0f)) - (this.sunriseBitmap.getHeight() / 2)));
        // Scales around the bitmap's own centre, so pressScale 0 draws nothing and 1 draws full
        // size.
        canvas.scale(this.pressScale, this.pressScale, (float) (this.sunriseBitmap.getWidth() / 2), (float) (this.sunriseBitmap.getHeight() / 2));
        ResTools.drawBitmap(getContext(), canvas, this.sunriseBitmap, 0.0f, 0.0f, this.bitmapPaint);
        canvas.restoreToCount(layerId);
        // The same paint draws the sunrise next frame, so the xfermode must be cleared again once
        // the mask is drawn, or the sunrise itself would be composited with DST_IN.
        this.bitmapPaint.setXfermode(this.maskMode);
        Context context = getContext();
        int width = this.mWidth;
        int height = this.mHeight;
        // clip the layer to a circle with an oval mask bitmap, cached weakly
        Bitmap mask;
        if (this.cachedMask != null) {
            mask = (Bitmap) this.cachedMask.get();
        } else {
            mask = null;
        }
        // The mask is rebuilt when it was never made, was reclaimed or was recycled. Paint flag 1
        // is ANTI_ALIAS_FLAG, which keeps the oval edge smooth.
        if (mask == null || mask.isRecycled()) {
            mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(mask);
            Paint maskPaint = new Paint(1);
            maskCanvas.drawOval(new RectF(0.0f, 0.0f, (float) width, (float) height), maskPaint);
            this.cachedMask = new WeakReference<>(mask);
        }
        ResTools.drawBitmap(context, canvas, mask, 0.0f, 0.0f, this.bitmapPaint);
        this.bitmapPaint.setXfermode(null);
        // Restoring the layer composites the masked sunrise onto the card.
        canvas.restoreToCount(backgroundLayerId);
    }

    /**
     * Animates pressScale from 0 to 1 over 1000ms after a 200ms delay. The final frame lands on
     * exactly 1.0, which is what enables tap handling.
     */
    public final void startScaleAnimation() {
        ValueAnimator va = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        va.addUpdateListener(new PressScaleListener(this));
        va.setInterpolator(new EaseOutQuintAltInterpolator());
        va.setDuration(1000);
        va.setStartDelay(200);
        va.start();
    }

    /**
     * Builds and starts the animators only when the set is not already running, so repeated calls
     * do not stack rotations.
     */
    public void startRotation() {
        if (this.rotationSet == null) {
            this.rotationSet = new AnimatorSet();
        }
        if (!this.rotationSet.isRunning()) {
            ValueAnimator rotateSunrise = ValueAnimator.ofFloat(new float[]{0.0f, 360.0f});
            rotateSunrise.addUpdateListener(new SunriseRotationListener(this));
            rotateSunrise.setDuration(15000);
            // Repeat mode 1 is RESTART and count -1 is INFINITE, so each animator loops from 0 to
            // 360 forever: the sunrise every 15s and the outer value every 10s.
            rotateSunrise.setRepeatMode(1);
            rotateSunrise.setRepeatCount(-1);
            ValueAnimator rotateOuter = ValueAnimator.ofFloat(new float[]{0.0f, 360.0f});
            rotateOuter.addUpdateListener(new OuterRotationListener(this));
            rotateOuter.setDuration(10000);
            rotateOuter.setRepeatMode(1);
            rotateOuter.setRepeatCount(-1);
            this.rotationSet.playTogether(new Animator[]{rotateOuter, rotateSunrise});
            this.rotationSet.start();
        }
    }

    /**
     * Ends the set and drops it, so the next startRotation builds a fresh one.
     */
    public final void stopRotation() {
        if (this.rotationSet != null) {
            this.rotationSet.end();
            this.rotationSet = null;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean z = true;
        // Any pressScale other than 1.0, including the values during the grow-in animation,
        // bypasses tap handling.
        if (this.pressScale != 1.0f) {
            return super.onTouchEvent(event);
        }
        // The mask 255 is ACTION_MASK; 0 is DOWN, 1 is UP and 3 is CANCEL. Returning true on DOWN
        // keeps the rest of the gesture coming to this view.
        switch (event.getAction() & 255) {
            case 0:
                animatePress(false);
                this.downX = (int) event.getX();
                this.downY = (int) event.getY();
                return true;
            case 1:
            case 3:
                // Counts as a tap only if the finger moved less than touchSlop on both axes; a
                // CANCEL within slop is handled like a lift.
                if (Math.abs(event.getX() - ((float) this.downX)) < ((float) this.touchSlop) && Math.abs(event.getY() - ((float) this.downY)) < ((float) this.touchSlop)) {
                    // In state 2 the state is kept. Otherwise the tap pauses (3) if the service is
                    // playing this card's non-empty id, and plays (1) if not. For example, with
                    // audioId "a" while "b" plays, the state becomes 1 and "a" starts.
                    if (this.playState != 2) {
                        if (!AudioServiceClient.getInstance().isPlaying() || !StringUtils.isNotEmpty(this.audioId) || !StringUtils.equals(this.audioId, AudioServiceClient.getInstance().getCurrentUri())) {
                            z = false;
                        }
                        if (z) {
                            this.playState = 3;
                        } else {
                            this.playState = 1;
                        }
                    }
                    switch (this.playState) {
                        case 1:
                            // Action 420 is sent before playback, video is paused and this audio
                            // is played from 0 ms. The button only changes if play returns true.
                            if (this.uiObserver != null) {
                                this.uiObserver.handleAction(420, null, null);
                            }
                            MediaPlayerManager.getInstance().requestVideoPause();
                            if (AudioServiceClient.getInstance().play(this.audioId, 0)) {
                                this.playButton.setState(this.playState);
                            }
                            if (this.paused) {
                                WaStatTracker.getInstance();
                                WaStatTracker.reportRadioCardClick("2", "-1");
                                break;
                            }
                            break;
                        case 3:
                            // Pausing updates the button at once and reports the current playback
                            // position in the click stat.
                            this.playButton.setState(this.playState);
                            this.paused = true;
                            AudioServiceClient.getInstance().pauseAudios();
                            WaStatTracker.getInstance();
                            WaStatTracker.reportRadioCardClick("1", String.valueOf(AudioServiceClient.getInstance().getCurrentMsec()));
                            break;
                    }
                    // Every tap within slop sends action 385, including in state 2, which passes
                    // through the switch unchanged.
                    if (this.uiObserver != null) {
                        ActionParams param = ActionParams.obtain();
                        param.put(ParamKeys.SOURCE_TYPE, Integer.valueOf(this.sourceType));
                        param.put(ParamKeys.PLAY_STATE, Integer.valueOf(this.playState));
                        if (this.playState == 1) {
                            int[] location = new int[2];
                            getLocationInWindow(location);
                            // At density 1, with the view at x 100 and 96px high, this gives 100 +
                            // 48 - 12 = 136; the centre is taken from getHeight.
                            param.put(ParamKeys.POSITION_X, Integer.valueOf((location[0] + (getHeight() / 2)) - (ResTools.dpToPxI(24.0f) / 2)));
                            param.put(ParamKeys.POSITION_Y, Integer.valueOf(location[1]));
                        }
                        this.uiObserver.handleAction(385, param, null);
                        param.recycle();
                    }
                }
                // The release animation runs on every lift or cancel, whether or not it was a tap.
                animatePress(true);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Pivots at the centre; true scales from 0.9 back to 1.0 and false shrinks from 1.0 to 0.9,
     * each over 100ms.
     */
    private void animatePress(boolean isDown) {
        ViewHelper.setPivotX(this, (float) (getWidth() / 2));
        ViewHelper.setPivotY(this, (float) (getHeight() / 2));
        AnimatorSet animatorSet = new AnimatorSet();
        if (isDown) {
            animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this, "scaleX", new float[]{0.9f, 1.0f}), ObjectAnimator.ofFloat(this, "scaleY", new float[]{0.9f, 1.0f})});
            animatorSet.setDuration(100);
        } else {
            animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this, "scaleX", new float[]{1.0f, 0.9f}), ObjectAnimator.ofFloat(this, "scaleY", new float[]{1.0f, 0.9f})});
            animatorSet.setDuration(100);
        }
        animatorSet.start();
    }

    public final void setAudio(String duration, String id, String audioSource, int sourecType) {
        // For example, a duration of "3" is shown as "3M".
        this.durationText = duration + "M";
        this.audioId = id;
        this.audioSource = audioSource;
        this.sourceType = sourecType;
        AudioPlayButton button = this.playButton;
        // If this id is already current and playing, the button snaps to state 1 without
        // animation: bar at full width, bar opaque and icon hidden. Otherwise it goes to default
        // state 3. The card's own playState is left unchanged.
        if (StringUtils.isNotEmpty(id) && StringUtils.equals(id, AudioServiceClient.getInstance().getCurrentUri()) && AudioServiceClient.getInstance().isPlaying()) {
            button.state = 1;
            button.barWidth = button.getScaledHeight(button.barBitmap);
            button.barPaint.setAlpha(255);
            button.bitmapPaint.setAlpha(0);
            button.invalidate();
        } else {
            button.setDefaultState(3);
        }
    }

    /**
     * Reloads bitmaps and re-reads colours. Alpha is reapplied because setColor overwrites it, and
     * the shader is rebuilt so it picks up the new white.
     */
    public final void onThemeChange() {
        loadBitmaps();
        this.backgroundPaint.setColor(ResTools.getColor("morning_audios_sunrise_bg"));
        this.durationPaint.setColor(ResTools.getColor("default_white"));
        this.durationPaint.setAlpha(128);
        this.ringPaint.setShader(new SweepGradient(0.0f, 0.0f, new int[]{Color.parseColor("#00FFFFFF"), ResTools.getColor("default_white"), Color.parseColor("#00FFFFFF")}, new float[]{0.0f, 1.0f, 1.0f}));
        this.playButton.invalidate();
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads the sunrise after a detach has released it.
        if (this.sunriseBitmap == null) {
            loadBitmaps();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycles the sunrise while detached; onAttachedToWindow loads it again.
        releaseBitmaps();
    }

    /**
     * Nulling the field is what makes onAttachedToWindow reload it.
     */
    public void releaseBitmaps() {
        if (this.sunriseBitmap != null) {
            this.sunriseBitmap.recycle();
            this.sunriseBitmap = null;
        }
    }

    public void onAudioPrepareCallBack(String audioId) {
    }

    public void onAudioPlayCallBack(String audioId) {
        // Acts only when AudioItemHelper.isEqualNonEmpty accepts the event id against this card's
        // audioId.
        if (AudioItemHelper.isEqualNonEmpty(audioId, this.audioId)) {
            // Hides the ring once playback is reported, so the card leaves the ring look for state
            // 1.
            if (this.ringPaint.getAlpha() > 0) {
                this.ringPaint.setAlpha(0);
                invalidate();
            }
            this.playState = 1;
            this.playButton.animateToState(this.playState);
        }
    }

    public void onAudioPauseCallBack(String audioId) {
        if (AudioItemHelper.isEqualNonEmpty(audioId, this.audioId)) {
            // Pause events for this audio move the card and button to state 3.
            this.playState = 3;
            this.playButton.animateToState(this.playState);
        }
    }

    public void onAudioCompleteCallBack(String audioId) {
    }

    public void onAudioErrorCallBack(String audioId, int ercode, int errorCode) {
    }

    public void onVpsStartCallback(String audioId) {
        if (AudioItemHelper.isEqualNonEmpty(audioId, this.audioId)) {
            // Fades the ring in over 200ms through RingFadeInListener unless it is already opaque;
            // state 2 then makes dispatchDraw spin it.
            ValueAnimator ringAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            if (this.ringPaint.getAlpha() != 255) {
                ringAnimator.addUpdateListener(new RingFadeInListener(this));
                ringAnimator.setDuration(200);
                ringAnimator.start();
            }
            this.playState = 2;
            this.playButton.setState(this.playState);
            WaStatTracker.getInstance();
            // Reports a "0" click stat each time this audio reaches this callback.
            WaStatTracker.reportRadioCardClick("0", "-1");
        }
    }

    public void onAudioIdChange(String oldAudioId, String audioId) {
    }

    public void onAudioBufferingUpdate(String id, int percent) {
    }

    public void onAudioSeekBarChangedCallBack(String id, float parent) {
        // A seek on this audio puts the card and button back into state 1.
        if (AudioItemHelper.isEqualNonEmpty(id, this.audioId)) {
            this.playState = 1;
            this.playButton.setState(this.playState);
        }
    }
}
