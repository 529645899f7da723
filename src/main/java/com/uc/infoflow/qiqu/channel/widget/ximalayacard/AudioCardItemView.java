/*
 * A horizontal row for one audio track: a circular cover on the left (an AudioCircleView in mode
 * 1, which has a playing indicator and no play button) and a column with the title above the
 * duration. bindTrack fills the row from an AudioTrack and picks its first look from whether that
 * track is the current audio. After that, the play and seek-bar callbacks of the shared
 * AudioServiceClient keep it in step, and each callback compares its id with audioId to switch
 * between the idle look (white title, cover state 3) and the playing look (yellow title). A click
 * reports action 421 to observer and then either pauses playback or starts this track, using the
 * touch point that onTouchEvent saved on the last down event.
 */
package com.uc.infoflow.qiqu.channel.widget.ximalayacard;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioListUtil;
import com.uc.infoflow.qiqu.business.audios.commen.MarqueeTextView;
import com.uc.infoflow.qiqu.business.audios.widget.PaddedFrameLayout;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioSeekBarCallBackListener;

/**
 * 喜马拉雅卡片中单个音频的视图
 */
public final class AudioCardItemView extends LinearLayout implements View.OnClickListener, IAudioPlayCallbackListener, IAudioSeekBarCallBackListener {

    /**
     * Receives the action reports and is set from outside this class; while it is null, onClick
     * does nothing at all, not even start or pause playback.
     */
    IUiObserver observer;
    /**
     * 类型
     */
    private int mode;
    
    /**
     * Side of the square cover bitmap, 24dp in pixels, passed as both width and height to
     * loadCover, while the cover view itself is laid out at 28dp.
     */
    private int coverSize;
    private AudioCircleView cover;
    /**
     * 音频标题
     */
    private TextView titleView;
    private TextView durationView;
    /**
     * Id of the bound track, set by bindTrack; every callback and click uses it to decide whether
     * an event concerns this row.
     */
    private String audioId;
    /**
     * 按下时屏幕x坐标
     */
    private int downRawX;
    /**
     * 按下时屏幕y坐标
     */
    private int downRawY;
    
    /**
     * @param mode 类型
     */
    public AudioCardItemView(Context context, int mode) {
        super(context);
        this.mode = mode;
        coverSize = ResTools.dpToPxI(24);
        int leftPadding = ResTools.dpToPxI(10);
        setOrientation(HORIZONTAL);
        // Mode 1 gives the cover a playing indicator layer and no play button.
        cover = new AudioCircleView(getContext(), 1);
        LayoutParams params = new LayoutParams(ResTools.dpToPxI(28), ResTools.dpToPxI(28));
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(cover, params);
        // With touchEnabled false, the cover's dispatchTouchEvent returns false without passing
        // the event on, so taps fall through to this row, which records the down point and runs
        // onClick.
        cover.touchEnabled = false;
        // With rotating false the cover never draws its gradient ring, so setState(2) only changes
        // the ring paint, and nothing shows.
        cover.rotating = false;
        cover.invalidate();
        LinearLayout line2 = new LinearLayout(getContext());
        line2.setOrientation(VERTICAL);
        line2.setGravity(Gravity.CENTER_VERTICAL);
        line2.setPadding(leftPadding, 0, 0, 0);
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER_VERTICAL;
        addView(line2, params2);
        // Mode 0 uses a MarqueeTextView for the title; every other mode uses a single-line
        // TextView that ends with an ellipsis.
        if (mode == 0) {
            titleView = new MarqueeTextView(getContext());
        } else {
            titleView = new TextView(getContext());
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxF(15));
        titleView.setGravity(Gravity.LEFT);
        titleView.setLineSpacing(0, 1.1f);
        titleView.setIncludeFontPadding(false);
        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        line2.addView(titleView, params3);
        durationView = new TextView(getContext());
        durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxI(11));
        durationView.setSingleLine();
        durationView.setEllipsize(TextUtils.TruncateAt.END);
        durationView.setGravity(Gravity.CENTER);
        LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params4.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        line2.addView(durationView, params4);
        // True for modes 0, 3, 6 and so on; with a window 1080 px wide, oneP is 10.8 and the title
        // is capped at (int) 604.8 = 604 px.
        if (mode % 3 == 0) {
            int metix = HardwareUtil.windowWidth;
            float oneP = metix / 1.0f / 100.0f;
            // 最大宽度是窗口宽度的56%
            titleView.setMaxWidth((int) ((oneP * 56)));
        }
        // Every play event and seek update for any track reaches every row, so each callback below
        // filters by audioId.
        AudioServiceClient.getInstance().addPlayCallbackListener((IAudioPlayCallbackListener) this);
        AudioServiceClient.getInstance().addSeekBarListener((IAudioSeekBarCallBackListener) this);
        setOnClickListener(this);
    }

    /**
     * Resets the title to white even while this track plays; it turns yellow again only when the
     * next playing callback arrives.
     */
    public final void onThemeChange() {
        titleView.setTextColor(ResTools.getColor("constant_white"));
        durationView.setTextColor(ResTools.getColor("constant_white"));
        durationView.setAlpha(0.5f);
        if (cover != null) {
            cover.onThemeChange();
        }
    }
    
    /**
     * 设置为新数据，更新视图
     */
    public final void bindTrack(AudioTrack audioBean, int mode) {
        // Only onClick reads the new mode, as KEY_MODE; the title view type and max width chosen
        // in the constructor are not rebuilt.
        this.mode = mode;
        audioId = audioBean.getId();
        titleView.setText(audioBean.getTitle());
        // The duration is in milliseconds and is cut to whole seconds before formatting, for
        // example 185400 ms becomes 185.
        durationView.setText(AudioListUtil.formatDuration(audioBean.getDuration() / 1000L, "'"));
        // loadCover also passes audioId on to the cover's indicator through updateTitle.
        cover.loadCover(audioBean.getCoverUrl(), audioId, coverSize, coverSize);
        if (AudioListUtil.isCurrentAudio(audioId)) {
            // 对应的音频是当前播放音频
            showPlayingState();
            if (AudioServiceClient.getInstance().isPlaying()) {
                cover.showPlaying();
            }
        } else {
            // State 3 also clears the ring, because setState sets the ring alpha and radius to 0
            // for any state other than 2.
            showIdleState();
        }
    }

    @Override
    public final void onAudioSeekBarChangedCallBack(String id, float position) {
        // Seek updates repeat during playback, so the cover is switched to playing only while it
        // is still in idle state 3, and not on every tick.
        if (AudioListUtil.isEqualNonEmpty(id, audioId) && AudioServiceClient.getInstance().isPlaying()) {
            int icon_state = cover.state;
            if (3 == icon_state) {
                cover.showPlaying();
            }
            showPlayingState();
        }
    }

    @Override
    public final void onVpsStartCallback(String title) {
        // Action 491 is sent from every row for every start, with the given string under
        // KEY_AUDIO_ID; only the matching row also changes its cover.
        if (observer != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_AUDIO_ID, title);
            observer.handleAction(491, params, null);
            params.recycle();
        }
        if (AudioListUtil.isEqualNonEmpty(title, audioId)) {
            cover.setState(2);
        }
    }

    @Override
    public final void onAudioPrepareCallBack(String id) {
    }

    @Override
    public final void onAudioPlayCallBack(String id) {
        // Only the row bound to the played id reacts: it gets a yellow title and cover state 1,
        // and reports action 422 with its id.
        if (AudioListUtil.isEqualNonEmpty(id, audioId)) {
            showPlayingState();
            cover.setState(1);
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_AUDIO_ID, audioId);
            observer.handleAction(422, params, null);
            params.recycle();
        }
    }

    @Override
    public final void onAudioPauseCallBack(String id) {
        // This compares the client's current URI, not the paused id, so the row of the current
        // track keeps its yellow title while paused and every other row goes idle.
        if (!AudioListUtil.isEqualNonEmpty(AudioServiceClient.getInstance().getCurrentUri(), audioId)) {
            // 当前音频不是本条目对应的音频
            showIdleState();
        }
    }

    @Override
    public final void onAudioCompleteCallBack(String id) {
        if (AudioListUtil.isEqualNonEmpty(id, audioId)) {
            showIdleState();
        }
    }
    
    @Override
    public final void onAudioErrorCallBack(String id, int extra, int arg3) {
        
    }

    @Override
    public final void onAudioIdChange(String oldId, String newId) {
        // The row that held the old id goes idle; the row with the new id is lit by the play
        // callbacks that follow.
        if (AudioListUtil.isEqualNonEmpty(oldId, audioId)) {
            showIdleState();
        }
    }
    
    @Override
    public final void onAudioBufferingUpdate(String id, int percent) {
        
    }
    
    /**
     * 显示空闲状态
     */
    private void showIdleState() {
        cover.setState(3);
        titleView.setTextColor(ResTools.getColor("constant_white"));
    }
    
    /**
     * 显示播放状态
     */
    private void showPlayingState() {
        // Changes only the title colour; callers set the cover state themselves.
        titleView.setTextColor(ResTools.getColor("constant_yellow"));
    }
    
    /**
     * 若当前音频未播放，点击后开始播放此音频。
     * 若当前音频正在播放，点击后暂停。
     */
    @Override
    public final void onClick(View v) {
        if (observer != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_AUDIO_ID, audioId);
            params.put(ParamKeys.KEY_MODE, mode);
            // A current track that is paused counts as not current, so a click on it starts it
            // again through play instead of pausing.
            boolean isCurrent = AudioServiceClient.getInstance().isPlaying() && AudioListUtil.isCurrentAudio(audioId);
            if (!isCurrent) {
                // The touch point is sent only when starting playback; Y already has the status
                // bar height removed, and here the default padding is removed too, for example raw
                // 800, bar 60 and padding 20 give 720.
                params.put(ParamKeys.KEY_TOUCH_X, downRawX);
                params.put(ParamKeys.KEY_TOUCH_Y, downRawY - PaddedFrameLayout.getDefaultPadding());
            }
            observer.handleAction(421, params, null);
            params.recycle();
            if (isCurrent) {
                AudioServiceClient.getInstance().pauseAudios();
            } else {
                // The title turns yellow only if play returns true; the cover state follows later
                // from onAudioPlayCallBack.
                if (AudioServiceClient.getInstance().play(audioId, 0)) {
                    showPlayingState();
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 记录按下时的屏幕坐标
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY() - SystemUtil.getStatusBarHeight();
                break;
            default:
                break;
        }
        // Calling super keeps the normal click handling, which is what leads to onClick.
        return super.onTouchEvent(event);
    }
}
