/*
 * One tappable row for an album track: a 28 dp play icon beside a column holding the title and the
 * duration. bindAudio fills the row from an AlbumTrack. The constructor registers the row with
 * AudioServiceClient for play and seek-bar callbacks. Those callbacks recolour the title (yellow
 * while playing, white when idle) and set the icon's play state for this row's audioId. A
 * touch-down records the screen position, and a following click sends it to uiObserver as action
 * 421 before pausing or starting playback.
 */
package com.uc.infoflow.qiqu.channel.widget.oldximalayacard;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.base.system.Settings2;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.commen.AudioTitleTextView;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.ui.AudioViewMetrics;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioSeekBarCallBackListener;

public final class AudioItemView extends LinearLayout implements View.OnClickListener, IAudioPlayCallbackListener,
        IAudioSeekBarCallBackListener {
    private String audioId;
    /**
     * 0 uses an AudioTitleTextView with a width cap; any other value uses a single-line title
     * ellipsized at the end.
     */
    private int displayMode;
    private TextView durationView;
    /**
     * The 24 dp size is passed to the icon's bindData, inside the icon view's 28 dp box.
     */
    private int iconSize;
    private XmlyCardWidget playIcon;
    private TextView titleView;
    IUiObserver uiObserver;
    private int touchX;
    private int touchY;

    public AudioItemView(Context context, int displayMode) {
        super(context);
        this.displayMode = displayMode;
        iconSize = ResTools.dpToPxI(24.0f);
        int leftMargin = ResTools.dpToPxI(10.0f);
        setOrientation(0);
        playIcon = new XmlyCardWidget(getContext(), (byte) 0);
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(ResTools.dpToPxI(28.0f), ResTools.dpToPxI(28.0f));
        // Gravity 16 is CENTER_VERTICAL; below, 19 is LEFT|CENTER_VERTICAL, 17 is CENTER and 3 is
        // LEFT.
        flp.gravity = 16;
        addView(playIcon, flp);
        playIcon.touchEnabled = false;
        playIcon.rotating = false;
        playIcon.invalidate();
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(1);
        container.setGravity(16);
        container.setPadding(leftMargin, 0, 0, 0);
        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(-1, -2);
        clp.gravity = 16;
        addView(container, clp);
        if (this.displayMode == 0) {
            titleView = new AudioTitleTextView(getContext());
        } else {
            titleView = new TextView(getContext());
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
        titleView.setTextSize(0, ResTools.dpToPxF(15.0f));
        titleView.setGravity(3);
        titleView.setLineSpacing(0.0f, 1.1f);
        titleView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(-2, -2);
        tlp.gravity = 19;
        container.addView(titleView, tlp);
        durationView = new TextView(getContext());
        durationView.setTextSize(0, ResTools.dpToPxI(11.0f));
        durationView.setSingleLine();
        durationView.setEllipsize(TextUtils.TruncateAt.END);
        durationView.setGravity(17);
        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(-2, -2);
        dlp.gravity = 19;
        container.addView(durationView, dlp);
        // Example of the width cap: a 1080 px window gives 1080 / 100 * 56 = 604.8, cast to 604
        // px.
        if (this.displayMode == 0) {
            // Limit the title to 56% of the window width
            titleView.setMaxWidth((int) (1.0f * HardwareUtil.windowWidth / 100.0f * 56.0f));
        }
        // Registration happens once per row, at construction; from then on the service's callbacks
        // below reach this row.
        AudioServiceClient.getInstance().addPlayCallbackListener(this);
        AudioServiceClient.getInstance().addSeekBarListener(this);
        setOnClickListener(this);
    }

    public final void onThemeChange() {
        titleView.setTextColor(ResTools.getColor("constant_white"));
        durationView.setTextColor(ResTools.getColor("constant_white"));
        durationView.setAlpha(0.5f);
        if (playIcon != null) {
            playIcon.onThemeChange();
        }
    }

    public final void bindAudio(AlbumTrack track) {
        audioId = track.id;
        titleView.setText(track.title);
        // The duration is divided by 1000 before being formatted with the "'" separator.
        durationView.setText(AudioItemHelper.formatDuration(track.duration / 1000, "'"));
        playIcon.bindData(track, iconSize, iconSize);
        // When isAudioAvailable accepts the id the title turns yellow, and the icon is reset only
        // if the service is currently playing; otherwise the row goes idle.
        if (AudioItemHelper.isAudioAvailable(audioId)) {
            setPlayingState();
            if (AudioServiceClient.getInstance().isPlaying()) {
                playIcon.resetPlayState();
            }
        } else {
            setIdleState();
        }
    }

    @Override
    public final void onAudioSeekBarChangedCallBack(String audioId, float progress) {
        // Reacts only to this row's audio while the service is playing; an icon left in state 3,
        // the value setIdleState assigns, is reset first.
        if (AudioItemHelper.isSameAudio(audioId, this.audioId) && AudioServiceClient.getInstance().isPlaying()) {
            if (playIcon.playState == 3) {
                playIcon.resetPlayState();
            }
            setPlayingState();
        }
    }

    @Override
    public final void onVpsStartCallback(String audioId) {
        if (AudioItemHelper.isSameAudio(audioId, this.audioId)) {
            playIcon.setPlayState(2);
        }
    }

    @Override
    public final void onAudioPrepareCallBack(String audioId) {
    }

    @Override
    public final void onAudioPlayCallBack(String audioId) {
        // Besides colouring the row and setting icon state 1, reports this row's id to uiObserver
        // as action 422.
        if (AudioItemHelper.isSameAudio(audioId, this.audioId)) {
            setPlayingState();
            playIcon.setPlayState(1);
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.AUDIO_ID, this.audioId);
            uiObserver.handleAction(422, params, null);
            params.recycle();
        }
    }

    @Override
    public final void onAudioPauseCallBack(String audioId) {
        // The callback's id is ignored and the service's current URI decides instead, so the
        // current audio's row keeps its playing look while paused and every other row goes idle.
        if (!AudioItemHelper.isSameAudio(AudioServiceClient.getInstance().getCurrentUri(), this.audioId)) {
            setIdleState();
        }
    }

    @Override
    public final void onAudioCompleteCallBack(String audioId) {
        if (AudioItemHelper.isSameAudio(audioId, this.audioId)) {
            setIdleState();
        }
    }

    @Override
    public final void onAudioErrorCallBack(String audioId, int what, int extra) {
    }

    @Override
    public final void onAudioIdChange(String oldId, String newId) {
        if (AudioItemHelper.isSameAudio(oldId, this.audioId)) {
            setIdleState();
        }
    }

    @Override
    public final void onAudioBufferingUpdate(String audioId, int percent) {
    }

    /**
     * State 3 plus a white title is the idle look shared by bindAudio and the pause, complete and
     * id-change callbacks.
     */
    private void setIdleState() {
        playIcon.setPlayState(3);
        titleView.setTextColor(ResTools.getColor("constant_white"));
    }

    private void setPlayingState() {
        titleView.setTextColor(ResTools.getColor("constant_yellow"));
    }

    @Override
    public final void onClick(View view) {
        // Without an observer a click does nothing, not even play or pause.
        if (uiObserver != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.AUDIO_ID, audioId);
            // True when the service is playing and isAudioAvailable accepts this id; then the
            // click pauses audio, otherwise it plays this id from offset 0.
            boolean equals = AudioServiceClient.getInstance().isPlaying() && AudioItemHelper.isAudioAvailable(audioId);
            if (!equals) {
                params.put(ParamKeys.TOUCH_X, touchX);
                // The touch position is sent only when starting playback, with Y raised by half
                // AudioViewMetrics' view height, e.g. touchY 500 with height 200 gives 400.
                params.put(ParamKeys.TOUCH_Y, touchY - AudioViewMetrics.getViewHeight() / 2);
            }
            uiObserver.handleAction(421, params, null);
            params.recycle();
            if (equals) {
                AudioServiceClient.getInstance().pauseAudios();
            } else if (AudioServiceClient.getInstance().play(audioId, 0)) {
                setPlayingState();
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & 255) {
            case 0:
                // Remember the touch position, with Y relative to below the status bar
                touchX = (int) event.getRawX();
                // Example: a raw Y of 600 with a 72 px status bar stores 528.
                touchY = ((int) event.getRawY()) - Settings2.getStatusBarHeight();
                break;
            default:
                break;
        }
        // Calling super keeps normal press and click handling, so onClick still fires after the
        // position is stored.
        return super.onTouchEvent(event);
    }
}
