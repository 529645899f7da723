/*
 * Shows one image that steps through 40 frames while the audio service reports playback, and rests
 * on the first frame otherwise. The public constructor registers the card for play and pause
 * callbacks, which start and stop the frame animation. A PlayRotateAnimation serves as a 30 ms
 * timer whose repeats reach FrameAnimationListener, which advances the shared frameIndex and
 * image. Attaching schedules AnimationStarter a second later, and detaching stops the animation.
 */
package com.uc.infoflow.qiqu.business.audios;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;

public class AudioCardBase extends FrameLayout implements IAudioPlayCallbackListener {
    protected Animation mAnimation;
    public Drawable defaultDrawable;
    /**
     * The array length, 40, sets how many names onThemeChange loads and where
     * FrameAnimationListener wraps back to 0.
     */
    public Drawable[] frameDrawables = new Drawable[40];
    /**
     * stopFrameAnimation does not reset this, so a restarted animation continues from the frame
     * after the last one shown.
     */
    protected int frameIndex = 0;
    public String imageNameFormat;
    public ImageView imageView = new ImageView(getContext());

    private AudioCardBase(Context context) {
        super(context);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        // -1 is MATCH_PARENT.
        params.gravity = Gravity.CENTER;
        addView(this.imageView, params);
        // Must be loaded before onThemeChange runs below, because that method builds every frame
        // name from this pattern.
        this.imageNameFormat = ResTools.getUCString(R.string.ximalaya_anim_imgname);
        onThemeChange();
    }

    public AudioCardBase(Context context, byte b) {
        this(context);
        AudioServiceClient.getInstance().addPlayCallbackListener(this);
        AudioServiceClient.getInstance().syncPlayState();
    }

    @Override
    public void onVpsStartCallback(String id) {
    }

    @Override
    public void onAudioPrepareCallBack(String id) {
    }

    @Override
    public void onAudioPlayCallBack(String id) {
        playFrameAnimation();
    }

    @Override
    public void onAudioPauseCallBack(String id) {
        stopFrameAnimation();
    }

    @Override
    public void onAudioCompleteCallBack(String id) {
    }

    @Override
    public void onAudioErrorCallBack(String id, int for_anim, int yes) {
    }

    @Override
    public void onAudioIdChange(String pre, String now) {
    }

    public void onThemeChange() {
        for (int i = 0; i < this.frameDrawables.length; i++) {
            Drawable d = ResTools.getDrawable(String.format(this.imageNameFormat, new Object[]{Integer.valueOf(i)}));
            this.frameDrawables[i] = InfoFlowUtils.applyNightTintFilter(d);
        }
        this.defaultDrawable = this.frameDrawables[0];
        // While playing, the animation is left to set the image, so a theme change does not jump
        // back to frame 0 mid-cycle.
        if (!AudioServiceClient.getInstance().isPlaying()) {
            this.imageView.setImageDrawable(this.defaultDrawable);
        }
    }

    public final void stopFrameAnimation() {
        if (this.mAnimation != null) {
            this.mAnimation.cancel();
            this.mAnimation = null;
        }
        this.imageView.setImageDrawable(this.defaultDrawable);
    }

    /** Starts an endlessly repeating 30 ms animation whose repeats step through the frames. */
    public final void playFrameAnimation() {
        // A running animation is kept, so repeated play callbacks do nothing; at 30 ms per repeat
        // a full 40-frame cycle takes about 1.2 seconds.
        if (this.mAnimation == null || this.mAnimation.hasEnded()) {
            this.mAnimation = new PlayRotateAnimation(this);
            this.mAnimation.setDuration(30);
            this.mAnimation.setInterpolator(new LinearInterpolator());
            // -1 is Animation.INFINITE and 1 is Animation.RESTART, so repeats never stop on their
            // own.
            this.mAnimation.setRepeatCount(-1);
            this.mAnimation.setRepeatMode(1);
            this.mAnimation.setAnimationListener(new FrameAnimationListener(this));
            clearAnimation();
            startAnimation(this.mAnimation);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFrameAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The task checks the play state when it runs, a second later, not at attach time.
        postDelayed(new AnimationStarter(this), 1000);
    }
}
