/*
 * A round floating button that shows the current audio's cover in an AudioCircleView, scaled in
 * while audio plays and out otherwise. It registers with the AudioServiceClient singleton for play
 * and seek-bar callbacks, and with NotificationCenter for theme changes. Start, play and pause
 * callbacks re-check visibility and set the avatar's state; play also reloads the cover. The view
 * starts at scale 0, so it stays invisible until a callback scales it in. Each visibility change
 * runs a 300ms scale on both axes, skipped when the button is already at the target scale.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.fade.interpolator.SmoothInterpolator;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.audios.AudioListUtil;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioSeekBarCallBackListener;
import com.uc.infoflow.qiqu.channel.widget.ximalayacard.AudioCircleView;

public final class FloatButtonView extends FrameLayout implements INotify, IAudioPlayCallbackListener, IAudioSeekBarCallBackListener {

    private AudioCircleView avatarView;
    /**
     * Id of the track whose cover was last loaded; pause callbacks for other ids are ignored, and
     * while it is empty, seek-bar updates retry the load.
     */
    private String currentAudioId;
    /**
     * When it equals 3, updateVisibility hides the button even while audio is playing.
     */
    int playState;
    private int avatarSize = ResTools.getDimenInt(R.dimen.ximalaya_float_avatar_width);

    public FloatButtonView(Context context) {
        super(context);

        avatarView = new AudioCircleView(getContext(), 2);
        avatarView.setPlayButtonSize(avatarSize);
        // The avatar is display-only here; its own touch handling is switched off.
        avatarView.touchEnabled = false;
        FrameLayout.LayoutParams avatarLayoutParams = new FrameLayout.LayoutParams(avatarSize, avatarSize);
        avatarLayoutParams.gravity = Gravity.CENTER;
        addView(avatarView, avatarLayoutParams);

        onThemeChange();

        // Starts at zero scale; animateScale grows it once playback is seen.
        setScaleX(0f);
        setScaleY(0f);

        AudioServiceClient.getInstance().addPlayCallbackListener((IAudioPlayCallbackListener) this);
        AudioServiceClient.getInstance().addSeekBarListener((IAudioSeekBarCallBackListener) this);

        NotificationCenter.getInstance().addObserver(this, NotificationIds.THEME_CHANGED);
    }

    private void onThemeChange() {
        if (avatarView != null) {
            avatarView.onThemeChange();
        }
        // The background circle is rebuilt from the theme's white at 54dp on every theme change.
        setBackgroundDrawable(CustomizedUiUtils.getCircleDrawable(ResTools.getColor("default_white"), ResTools.dpToPxI(54f)));
    }

    @Override
    public final void onVpsStartCallback(String f_audioID) {
        this.updateVisibility();
        avatarView.setState(2);
    }

    @Override
    public final void onAudioPrepareCallBack(String f_audioID) {
    }

    @Override
    public final void onAudioPlayCallBack(String f_audioID) {
        // Reloads the cover for the current track before showing the button.
        this.loadCurrentAudio(0);
        this.updateVisibility();
        avatarView.setState(1);
    }

    @Override
    public final void onAudioPauseCallBack(String f_audioID) {
        // Only a pause for the track already loaded re-checks visibility and changes the avatar's
        // state.
        if (AudioListUtil.isEqualNonEmpty(f_audioID, currentAudioId)) {
            this.updateVisibility();
            avatarView.setState(0);
        }
    }

    @Override
    public final void onAudioCompleteCallBack(String f_audioID) {
    }

    @Override
    public final void onAudioErrorCallBack(final String f_eventID, final int f_errorCode, final int f_exCode) {
    }

    @Override
    public final void onAudioIdChange(String currentAudioId, String nextAudioId) {
    }

    final void updateVisibility() {
        // Shown only while the client reports playing and playState is not 3.
        if (AudioServiceClient.getInstance().isPlaying() && playState != 3) {
            animateScale(true);
        } else {
            animateScale(false);
        }
    }

    public final void animateScale(boolean visible) {
        // The guards read scaleX alone: 1 or more counts as shown and 0 or less as hidden. A call
        // made mid-animation therefore starts a new one from the fixed endpoint 0 or 1.
        if (visible && getScaleX() >= 1) {
            return;
        }
        if (!visible && getScaleX() <= 0) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator transScaleX;
        ObjectAnimator transScaleY;
        if (visible) {
            transScaleX = ObjectAnimator.ofFloat(this, "scaleX", 0, 1f);
            transScaleY = ObjectAnimator.ofFloat(this, "scaleY", 0, 1f);
        } else {
            transScaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0);
            transScaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0);
        }
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new SmoothInterpolator());
        animatorSet.playTogether(transScaleX, transScaleY);
        animatorSet.start();
    }

    final void loadCurrentAudio(int delay) {
        // The argument is only compared with 3; the callers here pass 0.
        if (delay != 3) {
            AudioTrack audioItem2 = AudioServiceClient.getInstance().getCurrentAudioTrack();
            // As fromAudioBean did: no current audio gives an empty track, not null.
            if (audioItem2 == null) {
                audioItem2 = new AudioTrack();
            }
            new StringBuilder("title:").append(audioItem2.getTitle());
            // A track with no id leaves currentAudioId and the cover unchanged.
            if (StringUtils.isNotEmpty(audioItem2.getId())) {
                currentAudioId = audioItem2.getId();
                avatarView.loadCover(audioItem2.getCoverUrl(), audioItem2.getId(), avatarSize, avatarSize);
            }
        }
    }

    @Override
    public final void onAudioSeekBarChangedCallBack(String f_eventID, float f_progress) {
        // When the avatar state is not 1 and the button is below full scale, each progress update
        // re-checks visibility.
        if (avatarView.state != 1) {
            if (this.getScaleX() < 1) {
                this.updateVisibility();
            }
        }
        // Loads the cover if none has been loaded yet.
        if (StringUtils.isEmpty(currentAudioId)) {
            this.loadCurrentAudio(0);
        }
    }

    @Override
    public final void onAudioBufferingUpdate(String f_audioId, int f_bufferPercent) {
    }

    @Override
    public final void notify(NotificationEvent event) {
        // Only theme-change events are handled.
        if (event.id == NotificationIds.THEME_CHANGED) {
            onThemeChange();
        }
    }
}
