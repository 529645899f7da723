/*
 * Builds a full-screen audio player page. It stacks a horizontal cover list, a title and album
 * line with a subscribe button, a seek bar with time texts, prev/play/next controls, a now-playing
 * panel, a timer strip and a rotated title bar. The view registers with AudioServiceClient for
 * play and seek callbacks. Those callbacks, clicks and actions from child views lead to
 * setAudioItem, which reloads the playlist, scrolls the cover list to the shown item and picks
 * whether the controls or the now-playing panel fade in. Actions it does not handle go to the
 * observer given to the constructor. A mostly vertical downward drag moves the swipe wrapper's
 * content view and can animate it off the bottom.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.lite.support.v7.widget.LinearLayoutManager;
import android.lite.support.v7.widget.RecyclerView;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.fade.interpolator.EaseInOutQuintInterpolator;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintAltInterpolator;
import com.uc.framework.ui.widget.titlebar.ITitleBarListener;
import com.uc.framework.ui.widget.titlebar.DefaultTitleBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.InfoFlowStatManager;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.ExpandButton;
import com.uc.infoflow.qiqu.business.audios.commen.SliderAudioSeekBar;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.AudioSubscribeModel;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.channel.widget.audio.AudioPlayButton;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioSeekBarCallBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the seek bar, play callback and seek callback interfaces so AudioServiceClient can
 * drive the UI. Each constructor call registers the instance with AudioServiceClient, and no shown
 * code removes it.
 */
public final class PlaylistView extends FrameLayout implements View.OnClickListener, ITitleBarListener, IUiObserver, SliderAudioSeekBar.OnSeekBarChangeListener, IAudioPlayCallbackListener, IAudioSeekBarCallBackListener {

    /**
     * Window height minus the title bar height. It is static, so every instance and getCoverHeight
     * share the last value; all layout sizes below are fractions of it.
     */
    private static int baseHeight;
    /**
     * Set from outside; read only when the enter-main button is clicked, where the value 6 adds a
     * second report.
     */
    public int entryType;
    /**
     * Item used for subscribe, album jump, case 490 and subscription lookups. setAudioItem sets it
     * together with audioItem.
     */
    AudioItem2 currentItem;
    /**
     * Observer that receives the actions this view does not handle.
     */
    private IUiObserver uiObserver;
    private LinearLayout contentLayout;
    private PlayingAdapter playingAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the cover list. setAudioItem writes its mCurrentPosition and lastPosition fields after
     * each scroll.
     */
    PlayingRecyclerView recyclerView;
    TextView titleView;
    private TextView albumTitleView;
    private ExpandButton subscribeButton;

    /**
     * Seek bar and control row. Its alpha is cross-faded against nowPlayingLayout, which sits in
     * the same bottom container.
     */
    private LinearLayout bottomLayout;
    private SkipHintView skipHintView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SliderAudioSeekBar seekBar;
    private ImageView prevButton;

    private AudioPlayButton playButton;
    private ImageView nextButton;

    /**
     * Starts at alpha 0 on top of bottomLayout. It only reacts to clicks once it is fully faded
     * in.
     */
    LinearLayout nowPlayingLayout;
    private TextView nowPlayingTitle;

    private TextView nowPlayingInfo;

    private AudioTimerView audioTimerView;
    private DefaultTitleBar titleBar;
    private TextView enterMainButton;

    /**
     * Requested play state: 1 plays, 3 pauses, 2 is ignored.
     */
    private int playState = 3;
    /**
     * Set on every pause request. A later play request sends extra radio reports only after such a
     * pause.
     */
    private boolean pausedByUser;
    /**
     * Only created by action 478. Action 479 cancels it, so it expects 478 to have run first.
     */
    private CountDownDialog countDownDialog;

    /**
     * The item last shown.
     */
    private AudioItem2 audioItem;

    /**
     * Items of the current track list.
     */
    List<AudioItem2> playlist;

    /**
     * The running cross-fade. It is kept so that a new switch can cancel one still in progress.
     */
    private AnimatorSet switchAnimator;

    /**
     * Scroll listener of the cover list.
     */
    private RecyclerView.e scrollListener = new ScrollStateListener(this);

    /**
     * Raw track list from the last accepted refresh. refreshPlaylist compares it with equals to
     * skip rebuilding the adapter when the service list has not changed.
     */
    private List lastTracks;

    /**
     * Order matters here. baseHeight must be set before any size is derived, and all child views
     * must exist before onThemeChange colors them. The service listeners are added near the end so
     * callbacks never meet missing views.
     */
    public PlaylistView(Context context, IUiObserver observer) {
        super(context);
        uiObserver = observer;

        // Example: a window height of 1920 with a 144 px title bar gives baseHeight 1776.
        baseHeight = HardwareUtil.windowHeight - ResTools.getDimenInt(R.dimen.titlebar_height);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        playingAdapter = new PlayingAdapter(this);
        layoutManager = new PlayingLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView = new PlayingRecyclerView(getContext());
        recyclerView.a(playingAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.a(scrollListener);
        // With baseHeight 1776 the cover list is (int)(1776 * 0.42) = 745 px tall. This is the
        // same fraction getCoverHeight returns.
        int coverHeight = (int) (baseHeight * 0.42f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, coverHeight);
        // The title bar height is added back because the title bar overlays the top of this
        // FrameLayout. With baseHeight 1776 this gives (int)(60.38 + 144) = 204 px.
        layoutParams.topMargin = (int) (baseHeight * 0.034 + ResTools.getDimenInt(R.dimen.titlebar_height));
        contentLayout.addView(recyclerView, layoutParams);

        titleView = createTextView(ResTools.getDimenInt(R.dimen.ximalaya_playing_title_textsize));
        titleView.setMaxLines(2);
        titleView.setLineSpacing(0.0f, 1.1f);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, -2);
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.leftMargin = layoutParams.rightMargin = (int) (HardwareUtil.windowWidth * 0.096);
        layoutParams.topMargin = (int) (baseHeight * 0.039);
        contentLayout.addView(titleView, layoutParams);

        LinearLayout infoLayout = new LinearLayout(getContext());
        infoLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        int infoHeight = ResTools.getDimenInt(R.dimen.ximalaya_playing_playinfo_height);
        layoutParams = new LinearLayout.LayoutParams(-2, infoHeight);
        layoutParams.leftMargin = layoutParams.rightMargin = (int) (HardwareUtil.windowWidth * 0.096);
        contentLayout.addView(infoLayout, layoutParams);
        albumTitleView = createTextView(ResTools.getDimenInt(R.dimen.ximalaya_playing_playinfo_textsize));
        albumTitleView.setSingleLine();
        albumTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        layoutParams = new LinearLayout.LayoutParams(-2, -1);
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        infoLayout.addView(albumTitleView, layoutParams);
        albumTitleView.setOnClickListener(this);
        // Caps the album title at three fifths of the window width so the subscribe button next to
        // it keeps room. For a 1080 px window this is 1080 / 5 * 3 = 648 px.
        albumTitleView.setMaxWidth(HardwareUtil.windowWidth / 5 * 3);

        subscribeButton = new ExpandButton(getContext());
        subscribeButton.setText(ResTools.getUCString(R.string.ximalaya_playing_subscribe_text));
        layoutParams = new LinearLayout.LayoutParams(-2, -1);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = ResTools.dpToPxI(10);
        layoutParams.weight = 1;
        infoLayout.addView(subscribeButton, layoutParams);
        subscribeButton.setOnClickListener(this);

        FrameLayout bottomLayoutContainer;

        // Height of the timer strip. The bottom container's margin adds 15 dp to it so the
        // controls sit just above the strip.
        int buttomViewHeight = (int) (baseHeight * 0.08f);
        int bottomVisibleAreaHeight = ResTools.dpToPxI(15);
        bottomLayoutContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(-1, -2);
        frameParams.gravity = Gravity.BOTTOM;
        // With baseHeight 1776 and 15 dp of 45 px, the margin is (int)(142.08) + 45 = 187 px.
        frameParams.bottomMargin = bottomVisibleAreaHeight + buttomViewHeight;
        addView(bottomLayoutContainer, frameParams);

        bottomLayout = new LinearLayout(getContext());
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        frameParams = new LayoutParams(-1, -2);
        frameParams.gravity = Gravity.BOTTOM;
        bottomLayoutContainer.addView(bottomLayout, frameParams);

        FrameLayout progressLayout = new FrameLayout(getContext());
        int progressLayoutHeight = (int) (baseHeight * 0.12);
        layoutParams = new LinearLayout.LayoutParams(-1, progressLayoutHeight);
        layoutParams.leftMargin = layoutParams.rightMargin = (int) (HardwareUtil.windowWidth * 0.096);
        layoutParams.topMargin = (int) (baseHeight * 0.02);
        bottomLayout.addView(progressLayout, layoutParams);

        skipHintView = new SkipHintView(getContext());
        frameParams = new FrameLayout.LayoutParams(-2, -2);
        frameParams.gravity = Gravity.TOP;
        progressLayout.addView(skipHintView, frameParams);

        currentTimeView = createTextView(ResTools.getDimenInt(R.dimen.ximalaya_float_seekbar_textsize));
        frameParams = new FrameLayout.LayoutParams(-2, -2);
        frameParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        progressLayout.addView(currentTimeView, frameParams);
        currentTimeView.setText("00:00");
        // The measured width is discarded; the call has no effect on layout.
        currentTimeView.getPaint().measureText("00:00");

        totalTimeView = createTextView(ResTools.getDimenInt(R.dimen.ximalaya_float_seekbar_textsize));
        frameParams = new FrameLayout.LayoutParams(-2, -2);
        frameParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        progressLayout.addView(totalTimeView, frameParams);
        totalTimeView.setText("00:00");

        seekBar = new SliderAudioSeekBar(getContext());
        seekBar.enlargeTouchArea();
        // Drag events from the seek bar arrive in onProgressChanged and onProgressFinish below.
        seekBar.seekListener = this;
        seekBar.mHeight = ResTools.getDimenInt(R.dimen.ximalaya_float_seekbar_bottom_height);
        seekBar.invalidate();
        FrameLayout.LayoutParams seekLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        seekLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        seekLayoutParams.topMargin = ResTools.dpToPxI(6);
        progressLayout.addView(seekBar, seekLayoutParams);

        FrameLayout controlLayout = new FrameLayout(getContext());
        int controlLayoutHeight = (int) (baseHeight * 0.073);
        layoutParams = new LinearLayout.LayoutParams(-1, controlLayoutHeight);
        layoutParams.leftMargin = layoutParams.rightMargin = (int) (HardwareUtil.windowWidth * 0.096);
        layoutParams.topMargin = (int) (baseHeight * 0.03);
        bottomLayout.addView(controlLayout, layoutParams);

        int arrowButtonWidth = ResTools.dpToPxI(32);
        int arrowButtonPadding = (int) (HardwareUtil.windowWidth * 0.096);
        prevButton = new ImageView(getContext());
        frameParams = new FrameLayout.LayoutParams(arrowButtonWidth, arrowButtonWidth);
        frameParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        frameParams.leftMargin = arrowButtonPadding;
        controlLayout.addView(prevButton, frameParams);
        // The previous button is the next arrow turned half round. onThemeChange gives both
        // buttons the same drawable.
        prevButton.setRotation(180);
        prevButton.setOnClickListener(this);

        playButton = new AudioPlayButton(getContext());
        playButton.setSpinning(false);
        frameParams = new FrameLayout.LayoutParams(arrowButtonWidth, arrowButtonWidth);
        frameParams.gravity = Gravity.CENTER;
        controlLayout.addView(playButton, frameParams);
        playButton.setSize(arrowButtonWidth, arrowButtonWidth);
        playButton.setOnClickListener(this);
        // The spinning flag is switched off while the button is sized and added, then on again.
        playButton.setSpinning(true);

        nextButton = new ImageView(getContext());
        frameParams = new FrameLayout.LayoutParams(arrowButtonWidth, arrowButtonWidth);
        frameParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        frameParams.rightMargin = arrowButtonPadding;
        controlLayout.addView(nextButton, frameParams);
        nextButton.setOnClickListener(this);

        FrameLayout.LayoutParams nowPlayingLayoutParams;
        int nowPlayingLayoutPadding = ResTools.dpToPxI(12);
        nowPlayingLayout = new LinearLayout(getContext());
        nowPlayingLayout.setOrientation(LinearLayout.VERTICAL);
        nowPlayingLayout.setPadding(nowPlayingLayoutPadding, nowPlayingLayoutPadding, nowPlayingLayoutPadding, nowPlayingLayoutPadding);
        nowPlayingLayoutParams = new FrameLayout.LayoutParams(-1, -2);
        nowPlayingLayoutParams.leftMargin = nowPlayingLayoutParams.rightMargin = (int) (HardwareUtil.windowWidth * 0.096);
        nowPlayingLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        bottomLayoutContainer.addView(nowPlayingLayout, nowPlayingLayoutParams);
        nowPlayingLayout.setOnClickListener(this);
        // Hidden at first. animateInfoSwitch(true) fades it in over bottomLayout when the shown
        // item differs from the playing one.
        nowPlayingLayout.setAlpha(0.0f);

        nowPlayingTitle = createTextView(ResTools.getDimenInt(R.dimen.ximalaya_playing_now_title));
        nowPlayingTitle.setText(ResTools.getUCString(R.string.ximalaya_playing_now_title));
        nowPlayingLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        nowPlayingLayoutParams.topMargin = nowPlayingLayoutPadding;
        nowPlayingLayoutParams.gravity = Gravity.LEFT;
        nowPlayingLayout.addView(nowPlayingTitle, nowPlayingLayoutParams);

        nowPlayingInfo = createTextView(ResTools.getDimenInt(R.dimen.ximalaya_playing_now_info));
        nowPlayingInfo.setSingleLine();
        nowPlayingLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        nowPlayingLayoutParams.topMargin = nowPlayingLayoutPadding / 2;
        nowPlayingLayoutParams.bottomMargin = nowPlayingLayoutPadding;
        nowPlayingLayoutParams.gravity = Gravity.LEFT;
        nowPlayingLayout.addView(nowPlayingInfo, nowPlayingLayoutParams);
        // The timer strip receives this view as its observer, so its actions reach handleAction.
        audioTimerView = new AudioTimerView(getContext(), this);
        frameParams = new FrameLayout.LayoutParams(-1, buttomViewHeight);
        // The strip is pinned to the bottom, 1% of baseHeight above the edge, below the bottom
        // container.
        frameParams.bottomMargin = (int) (baseHeight * 0.01);
        frameParams.gravity = Gravity.BOTTOM;
        addView(audioTimerView, frameParams);

        FrameLayout topBarLayout = new FrameLayout(getContext());
        frameParams = new FrameLayout.LayoutParams(-1, -2);
        frameParams.gravity = Gravity.TOP;
        addView(topBarLayout, frameParams);

        titleBar = new DefaultTitleBar(getContext(), this);
        // Only the title bar's inner view is turned a quarter turn; the bar's own frame keeps its
        // layout.
        titleBar.getInnerView().setRotation(-90f);
        Theme theme = ThemeManager.getInstance().currentTheme;
        int titleBarHeight = (int) theme.getDimen(R.dimen.titlebar_height);
        frameParams = new FrameLayout.LayoutParams(-1, titleBarHeight);
        frameParams.gravity = Gravity.CENTER_VERTICAL;
        topBarLayout.addView(titleBar, frameParams);

        enterMainButton = createTextView(ResTools.getDimenInt(R.dimen.ximalaya_playing_header_textsize));
        enterMainButton.setText(ResTools.getUCString(R.string.ximalaya_playing_enter_main_window));
        frameParams = new FrameLayout.LayoutParams(-2, -2);
        frameParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        frameParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_left_margin);
        topBarLayout.addView(enterMainButton, frameParams);
        enterMainButton.setOnClickListener(this);

        // The theme is applied once here because the views above were created with no colors or
        // drawables.
        onThemeChange();

        // Seeds the buffered range from the service so the seek bar is right before the first
        // callback.
        seekBar.setBuffer(AudioServiceClient.getInstance().getBufferProgress());
        AudioServiceClient.getInstance().addPlayCallbackListener(this);
        AudioServiceClient.getInstance().addSeekBarListener(this);

        // Holds the touch state that onInterceptTouchEvent and onTouchEvent share: down point,
        // direction, velocity tracker and content view.
        swipeWrapper = new SwipeTopToBottomWrapper(this);
    }

    /**
     * Helper for every text view on the page. The size is given in raw pixels (unit 0), and long
     * text ends with an ellipsis.
     */
    private TextView createTextView(float textSize) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(0, textSize);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.LEFT);
        return textView;
    }

    /**
     * Apply the colors and drawables of the current theme.
     */
    public final void onThemeChange() {
        // Called at construction and again when the theme changes, so each call must reset every
        // color and drawable it owns.
        titleBar.onThemeChange();

        setBackgroundColor(ResTools.getColor("default_white"));

        titleView.setTextColor(ResTools.getColor("default_grayblue"));

        albumTitleView.setTextColor(ResTools.getColor("default_gray75"));
        subscribeButton.onThemeChange();

        seekBar.setColors(ResTools.getColor("default_grayblue"), ResTools.getColor("default_gray10"));
        seekBar.setThumbDrawable(CustomizedUiUtils.getCircleDrawable(ResTools.getColor("default_grayblue"), ResTools.dpToPxI(12f), ResTools.dpToPxI(12f), true));

        // In night mode the light play and pause images are loaded, otherwise the black ones.
        if (ResTools.isNightMode()) {
            playButton.loadImages("morning_audios_play.png", "morning_audios_pause.png");
        } else {
            playButton.loadImages("morning_audios_play_black.png","morning_audios_pause_black.png");
        }

        Drawable drawable = ResTools.getXxhdpiDrawable("xmly_next_button.png", "default_grayblue");
        nextButton.setImageDrawable(drawable);
        prevButton.setImageDrawable(drawable);
        // The alpha state is applied again after the drawables are replaced. At construction
        // playlist is still null, so both arrows start fully opaque.
        updateNavButtons();

        currentTimeView.setTextColor(ResTools.getColor("default_gray50"));
        totalTimeView.setTextColor(ResTools.getColor("default_gray50"));

        nowPlayingTitle.setTextColor(ResTools.getColor("default_grayblue"));
        nowPlayingInfo.setTextColor(ResTools.getColor("default_gray50"));
        nowPlayingLayout.setBackgroundColor(ResTools.getColor("default_background_gray"));

        audioTimerView.onThemeChange();
        skipHintView.setTextColor(ResTools.getColor("default_gray50"));
        skipHintView.setBackgroundColor(ResTools.getColor("default_background_gray"));
        skipHintView.setPadding(ResTools.dpToPxI(6), ResTools.dpToPxI(6), ResTools.dpToPxI(6), ResTools.dpToPxI(6));

        enterMainButton.setTextColor(ResTools.getColor("default_grayblue"));
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams result) {
        boolean handled = false;
        switch (actionId) {
            // Shows the given item and asks the service to play it. The play request only happens
            // when the param is an AudioItem2, but the report and the handled flag happen in every
            // case.
            case 417:
                Object object = params.get(ParamKeys.KEY_ITEM);
                if (object != null && object instanceof AudioItem2) {
                    setAudioItem((AudioItem2) object);
                    playState = 1;
                    updatePlayState();
                }
                StatsReporter.getInstance();
                StatsReporter.reportPlayerFunction(8);
                handled = true;
                break;
            case 478:
                countDownDialog = new CountDownDialog(getContext(), this);
                // Preselects the option that matches the service's current countdown value, read
                // by query 310.
                countDownDialog.selectOption((Integer) AudioServiceClient.getInstance().query(310, "", 0, "countdown"));
                countDownDialog.show();
                StatsReporter.getInstance();
                StatsReporter.reportPlayerFunction(14);
                handled = true;
                break;
            case 479:
                if (params != null) {
                    // The chosen countdown is sent to the service with command 111 and reported.
                    // This case is marked handled even when params is null.
                    int countdown = (Integer) params.get(ParamKeys.KEY_COUNTDOWN);
                    countDownDialog.cancel();
                    AudioServiceClient.getInstance().sendCommand(111, countdown, "", null);
                    StatsReporter.getInstance();
                    StatsReporter.reportCountDown(countdown);
                }
                handled = true;
                break;
            case 490:
                // A fresh params object with currentItem replaces the incoming one. Because
                // handled stays false, the observer receives this new object.
                params = ActionParams.obtain();
                params.put(ParamKeys.AUDIO_ITEM, this.currentItem);
                StatsReporter.getInstance();
                StatsReporter.reportPlayerFunction(13);
                break;
        }
        if (handled) {
            return true;
        }
        // The result holder is passed through unchanged, so the observer fills it for the caller.
        return uiObserver.handleAction(actionId, params, result);
    }

    /**
     * Copies the service's current and total time texts. A null pair leaves the previous texts
     * shown.
     */
    private void updateProgressText() {
        Pair<String, String> progressTextPair = AudioItemHelper.getProgressTimes();
        if (progressTextPair != null) {
            currentTimeView.setText(progressTextPair.first);
            totalTimeView.setText(progressTextPair.second);
        }
    }

    /**
     * Called by the seekBar progress callback of the playService, for update seek information.
     */
    public final void onAudioSeekBarChangedCallBack(String mediaId, float total) {
        // The progress texts are refreshed on every seek tick. The button is repaired only when
        // the service is playing and the button is not in state 1, which covers a missed play
        // callback.
        updateProgressText();

        // Update the play ui if necessary.
        if (AudioServiceClient.getInstance().isPlaying() && playButton.state != 1) {
            playButton.setDefaultState(1);
        }
    }

    /**
     * Called by startButton prepare callback of the playService, for update play information.
     */
    public final void onVpsStartCallback(String mediaId) {
        // State 2 marks a track that is starting. The item is reloaded from the service's current
        // track, and the times drop to 00:00 before the real texts are read.
        playButton.setState(2);
        setAudioItem(AudioItemHelper.toBean(AudioServiceClient.getInstance().getCurrentTrack()));
        setTimeTexts(0, 0);
        updateProgressText();
    }

    /**
     * Called by play prepare callback of the playService, for error handling.
     */
    public final void onAudioPrepareCallBack(String mediaId) {
        // Currently, do nothing.
    }

    /**
     * Called by play play callback of the playService, for update play information.
     */
    public final void onAudioPlayCallBack(String mediaId) {
        // Callbacks with an empty id are ignored, so the seek bar never takes an empty audio id.
        if (StringUtils.isEmpty(mediaId)) {
            return;
        }
        updateProgressText();
        seekBar.audioId = mediaId;
        // Restores the last known progress for this id from the service with query 306. The
        // default is 0.0f, then the live progress is applied.
        seekBar.currentProgress = (Float) AudioServiceClient.getInstance().query(306, seekBar.audioId, 0.0f, "lastProgress");
        seekBar.setProgress(AudioServiceClient.getInstance().getProgress());
        playButton.animateToState(1);
    }

    /**
     * Called by startButton pause callback of the playService, for update play information.
     */
    public final void onAudioPauseCallBack(String mediaId) {
        updateProgressText();
        // State 3 is the paused look; the icon is animated rather than set.
        playButton.animateToState(3);
    }

    /**
     * Called by play completion callback of the playService, for update play information.
     */
    public final void onAudioCompleteCallBack(String mediaId) {
        updateProgressText();
        WaStatTracker.getInstance();
        // Reports a completed track to the radio stats with event "3" and no position.
        WaStatTracker.reportRadioBarClick("3", "-1");
    }

    /**
     * Called by play error callback of the playService, for error handling.
     */
    public final void onAudioErrorCallBack(String mediaId, int width, int height) {
        // Currently, do nothing.
    }

    /**
     * Called by play changed callback of the playService, for update play id information.
     */
    public final void onAudioIdChange(String oldId, String newId) {
        // When the id shown here is the one being replaced, the new id is adopted and the time
        // text resets to zero of the new duration. Other id changes are ignored.
        if (StringUtils.isEmpty(newId)) {
            return;
        }
        if (AudioItemHelper.isEqualNonEmpty(oldId, audioId)) {
            audioId = newId;
            updateProgressByPercent(0.0f);
        }
    }

    /**
     * Called by play buffer callback of the playService, for error handling.
     */
    public final void onAudioBufferingUpdate(String mediaId, int percent) {
        // Currently, do nothing.
    }

    /**
     * Last progress set by dragging the seek bar.
     */
    private int progressValue;

    /**
     * Callback by slide the ui seekBar.
     *
     * @param seekBarView The seekBar being slided.
     * @param progress    Current value of the seekBar progress.
     * @param isFromUser  Whether the change comes from the user.
     */
    public final void onProgressChanged(View seekBarView, float progress, boolean isFromUser) {
        // The float progress is cut to an int, so 37.8 is stored as 37 and later seeks to 37.0.
        progressValue = (int) progress;
        updateProgressByPercent(progress);
        // Locks the seek bar so player updates do not move the thumb while it is being dragged.
        // onProgressFinish releases the lock.
        seekBar.setSeekLocked(true);
        seekBar.setProgress(progress);
    }

    /**
     * Callback when finish the slide of the ui seekBar; seeks the player to the last dragged progress.
     */
    public final void onProgressFinish(int progress) {
        AudioServiceClient audioServiceClient = AudioServiceClient.getInstance();
        float seekTo = progressValue;
        Bundle bundle = new Bundle();
        bundle.putFloat("seekTo", seekTo);
        // Command 104 sends the seek request with the target under the "seekTo" key. The seek bar
        // is then reset and resynced from the player before the lock is released.
        audioServiceClient.sendCommand(104, 0, "", bundle);
        seekBar.setCurrentProgress(0);
        seekBar.syncProgressFromPlayer();
        seekBar.setSeekLocked(false);

        WaStatTracker.getInstance();
        WaStatTracker.reportRadioBarClick("4", "-1");
    }

    public final void onProgressStart() {
        // Currently, do nothing.
    }

    /**
     * percent runs from 0 to 100. Example: a 180000 ms duration gives 180 s, and a percent of 25
     * shows "00:45" of "03:00".
     */
    private void updateProgressByPercent(float percent) {
        float totalSeconds = AudioServiceClient.getInstance().getDuration() / 1000L;
        setTimeTexts(percent / 100 * totalSeconds, totalSeconds);
    }

    /**
     * Splits seconds into minutes and seconds and pads each part below 10 with a zero. Example:
     * 125.7 s becomes 2 and 5, shown as "02:05"; 6000 s shows "100:00". Nothing is written when
     * AudioItemHelper.isOutOfRange rejects the values.
     */
    private void setTimeTexts(float currentSeconds, float totalSeconds) {
        float currentTime = currentSeconds;
        float total = totalSeconds;
        int minuteOfCurrentTime = (int) (currentTime / 60);
        int secondOfCurrentTime = (int) (currentTime % 60);
        int minuteOfTotal = (int) (total / 60);
        int secondOfTotal = (int) (total % 60);
        if (AudioItemHelper.isOutOfRange(minuteOfCurrentTime, secondOfCurrentTime, minuteOfTotal, secondOfTotal)) {
            return;
        }
        currentTimeView.setText((minuteOfCurrentTime < 10 ? "0" + minuteOfCurrentTime : minuteOfCurrentTime) + ":" + (secondOfCurrentTime < 10 ? "0" + secondOfCurrentTime : secondOfCurrentTime));
        totalTimeView.setText((minuteOfTotal < 10 ? "0" + minuteOfTotal : minuteOfTotal) + ":" + (secondOfTotal < 10 ? "0" + secondOfTotal : secondOfTotal));
    }

    /**
     * Callback by click the ui button.
     * @param view The view clicked.
     */
    public final void onClick(View view) {
        // Both arrow branches read nextButton's alpha. updateNavButtons always sets the two alphas
        // together, so near 1 means the playlist has more than one item. An empty audioId also
        // blocks navigation.
        if (prevButton == view && StringUtils.isNotEmpty(audioId) && Math.abs(nextButton.getAlpha() - 1) < 0.1) {
            AudioServiceClient audioServiceClient = AudioServiceClient.getInstance();
            // The previous track is found in the service's playlist, not in this view's list. The
            // play event for the track being left is logged only when the target is a different
            // track.
            AudioTrack audioTrack = AudioItemHelper.findPreviousTrack(audioServiceClient.getPlaylist(), audioServiceClient.getCurrentAudioId());
            if (audioTrack != null) {
                if (!audioTrack.Equals(null, audioServiceClient.getCurrentAudioId())) {
                    InfoFlowStatManager.getInstance().logAudioEvent(audioServiceClient.getCurrentTrack(), StatsReporter.getInstance().getPlayDuration(), StatsReporter.getInstance().enterType, 0);
                }
                // Play source 9 marks a previous-button jump, and source 5 below marks a
                // next-button jump.
                audioServiceClient.play(audioTrack.getId(), 9);
            }
            StatsReporter.getInstance();
            StatsReporter.reportPlayerFunction(3);
        } else if (nextButton == view && StringUtils.isNotEmpty(audioId) && Math.abs(nextButton.getAlpha() - 1) < 0.1) {
            AudioServiceClient audioServiceClient = AudioServiceClient.getInstance();
            // The true flag is passed to findNextTrack; the rest mirrors the previous branch.
            AudioTrack audioTrack = AudioItemHelper.findNextTrack(audioServiceClient.getPlaylist(), audioServiceClient.getCurrentAudioId(), true);
            if (audioTrack != null) {
                if (!audioTrack.Equals(null, audioServiceClient.getCurrentAudioId())) {
                    InfoFlowStatManager.getInstance().logAudioEvent(audioServiceClient.getCurrentTrack(), StatsReporter.getInstance().getPlayDuration(), StatsReporter.getInstance().enterType, 0);
                }
                audioServiceClient.play(audioTrack.getId(), 5);
            }
            StatsReporter.getInstance();
            StatsReporter.reportPlayerFunction(5);
        } else if (playButton == view) {
            // Toggles from the service's real playing state rather than the button icon. When
            // playState is 2 the click only sends the report.
            if (playState != 2) {
                if (AudioServiceClient.getInstance().isPlaying()) {
                    playState = 3;
                } else {
                    playState = 1;
                }
                updatePlayState();
            }
            StatsReporter.getInstance();
            StatsReporter.reportPlayerFunction(4);
        } else if (subscribeButton == view) {
            // The album item is built from currentItem. The params are recycled right after the
            // observer call, so the observer must not keep them.
            ActionParams subscribeParams = ActionParams.obtain();
            subscribeParams.put(ParamKeys.KEY_ALBUM_ITEM, AudioItemHelper.toAlbumItem(currentItem));
            subscribeParams.put(ParamKeys.KEY_SOURCE, 3);
            uiObserver.handleAction(414, subscribeParams, null);
            subscribeParams.recycle();
            StatsReporter.getInstance();
            StatsReporter.reportPlayerFunction(2);
        } else if (albumTitleView == view && subscribeButton.getVisibility() == View.VISIBLE) {
            ActionParams jumpParams = ActionParams.obtain();
            jumpParams.put(ParamKeys.KEY_ITEM, currentItem);
            jumpParams.put(ParamKeys.KEY_FLAG, true);
            uiObserver.handleAction(413, jumpParams, null);
            jumpParams.recycle();
            StatsReporter.getInstance();
            StatsReporter.reportPlayerFunction(1);
        } else if (nowPlayingLayout == view && Math.abs(nowPlayingLayout.getAlpha() - 1) < 0.01) {
            AudioTrack audioTrack = AudioServiceClient.getInstance().getCurrentTrack();
            if (audioTrack != null) {
                setAudioItem(AudioItemHelper.toBean(audioTrack));
            } else {
                setAudioItem(audioItem);
            }
            animateInfoSwitch(false);
            StatsReporter.getInstance();
            StatsReporter.reportPlayerFunction(9);
        } else if (enterMainButton == view) {
            // Sends action 416 with the title hidden and source 1. Entry type 6 adds an
            // index-enter report.
            ActionParams closeParams = ActionParams.obtain();
            closeParams.put(ParamKeys.KEY_SHOW_TITLE, false);
            closeParams.put(ParamKeys.KEY_SOURCE, 1);
            uiObserver.handleAction(416, closeParams, null);
            closeParams.recycle();
            StatsReporter.getInstance();
            StatsReporter.reportPlayerFunction(7);

            if (entryType == 6) {
                StatsReporter.getInstance();
                StatsReporter.reportIndexEnter(6);
            }
        }
    }

    /**
     * Update the play status.
     */
    private void updatePlayState() {
        switch (playState) {
            case 1:
                AudioServiceClient.getInstance().play(audioId, 8);
                if (pausedByUser) {
                    WaStatTracker.getInstance();
                    WaStatTracker.reportRadioBarClick("2", "-1");
                    WaStatTracker.getInstance();
                    WaStatTracker.reportRadioCardClick("2", "-1");
                }
                break;
            case 3:
                pausedByUser = true;
                AudioServiceClient.getInstance().pauseAudios();
                WaStatTracker.getInstance();
                // The pause reports carry the service's current position in milliseconds as text.
                WaStatTracker.reportRadioBarClick("1", String.valueOf(AudioServiceClient.getInstance().getCurrentMsec()));
                WaStatTracker.getInstance();
                WaStatTracker.reportRadioCardClick("1", String.valueOf(AudioServiceClient.getInstance().getCurrentMsec()));
                break;
            case 2:
            default:
                return;
        }
    }

    /**
     * Id of the item shown.
     */
    private String audioId;

    /**
     * Update the ui information.
     */
    public final void setAudioItem(AudioItem2 item) {
        // An item counts as missing when it is null or has neither a page URL nor an id. The
        // service's current track is used instead, and the method stops if that is missing too.
        if (item == null || item.getPageUrl() == null && StringUtils.isEmpty(item.getId())) {
            item = AudioItemHelper.toBean(AudioServiceClient.getInstance().getCurrentTrack());
            if (item.getPageUrl() == null && StringUtils.isEmpty(item.getId())) {
                return;
            }
        }

        audioItem = item;
        audioId = item.getId();
        currentItem = item;
        updateCurrentAlbum(item);
        // The playlist must be refreshed before the index search below, because the search reads
        // the rebuilt list.
        refreshPlaylist();

        if (playlist != null) {
            // Falls back to 0 when the shown id is empty or not in the list, so the first cover is
            // selected.
            int selectedIndex = 0;
            for (int i = 0; i < playlist.size(); i++) {
                if (StringUtils.isNotEmpty(audioId) && StringUtils.equals(playlist.get(i).getId(), audioId)) {
                    selectedIndex = i;
                    break;
                }
            }

            PlayingRecyclerView playingRecyclerView = recyclerView;
            int scrollOffset = playingRecyclerView.getScrollOffset(selectedIndex);
            // An offset of 0 jumps straight to the position; any other offset scrolls smoothly by
            // that many pixels.
            if (scrollOffset == 0) {
                playingRecyclerView.scrollToPosition(selectedIndex);
            } else {
                playingRecyclerView.smoothScrollBy(scrollOffset, 0);
            }
            recyclerView.mCurrentPosition = selectedIndex;

            AudioTrack audioTrack = AudioServiceClient.getInstance().getCurrentTrack();
            // nearIndex is the playing track's index. With no playing track it equals
            // selectedIndex, and with a playing track missing from the list it is 0.
            int nearIndex = (audioTrack == null) ? selectedIndex : 0;
            for (int i = 0; i < playlist.size(); i++) {
                if (audioTrack != null && StringUtils.equals(audioTrack.getId(), playlist.get(i).getId())) {
                    nearIndex = i;
                    break;
                }
            }

            recyclerView.lastPosition = nearIndex;
            playingAdapter.currentPosition = nearIndex;

            String playingInfo = "";
            if (audioTrack != null) {
                playingInfo = audioTrack.getTitle();
            } else if (playlist.size() > selectedIndex) {
                playingInfo = playlist.get(selectedIndex).getTitle();
            }
            nowPlayingInfo.setText(playingInfo);
            // The now-playing panel fades in only when the shown cover differs from the playing
            // one. Example: in a list of 5, showing index 3 while index 1 plays gives true.
            animateInfoSwitch(selectedIndex != nearIndex);
        }

        refreshSubscribeState();
    }

    /**
     * Reload the playlist from the player's track list.
     */
    public final void refreshPlaylist() {
        List tracks = AudioServiceClient.getInstance().getPlaylist();
        List<AudioItem2> beans = AudioItemHelper.toBeans(tracks);
        if (beans.size() > 0 && !tracks.equals(lastTracks)) {
            playlist = beans;
            lastTracks = tracks;
            if (playlist != null) {
                playingAdapter.setItems(playlist);
            }
        }
        if (playlist == null || playlist.size() == 0) {
            if (playlist == null) {
                playlist = new ArrayList();
            }
            // With no tracks at all, the shown item becomes a one-item list. It is pushed back to
            // the service with index -1 so both sides share the same list.
            if (playlist.size() == 0 && audioItem != null && audioItem.getTitle() != null) {
                playlist.add(audioItem);
                AudioServiceClient.getInstance().updateTrackList(AudioItemHelper.toAudioTracks(playlist), -1);
            }
            playingAdapter.setItems(playlist);
        }
        updateNavButtons();
    }

    /**
     * One item or fewer dims both arrows to 0.2 alpha, which also turns off their clicks in
     * onClick. A null playlist counts as navigable.
     */
    private void updateNavButtons() {
        if (playlist != null && playlist.size() <= 1) {
            nextButton.setAlpha(0.2f);
            prevButton.setAlpha(0.2f);
        } else {
            nextButton.setAlpha(1.0f);
            prevButton.setAlpha(1.0f);
        }
    }

    /**
     * Show the title and album of the item.
     */
    final void updateCurrentAlbum(AudioItem2 item) {
        // A null item leaves the current texts as they are.
        if (item == null) {
            return;
        }
        titleView.setText(item.getTitle());
        albumTitleView.setText(item.albumTitle);
        // The subscribe button only shows when the item has an album title.
        if (!StringUtils.isEmpty(item.albumTitle)) {
            subscribeButton.setVisibility(View.VISIBLE);
        } else {
            subscribeButton.setVisibility(View.GONE);
        }
        refreshSubscribeState();
    }

    /**
     * Callback of clicking an action item of the title bar.
     * @param id The id of the clicked item.
     */
    public final void onTitleBarActionItemClick(int id) {
        // Only item 90001 is handled. It sends action 416 with source 0, while the enter-main
        // button sends source 1.
        if (90001 == id) {
            ActionParams closeParams = ActionParams.obtain();
            closeParams.put(ParamKeys.KEY_SOURCE, 0);
            uiObserver.handleAction(416, closeParams, null);
            closeParams.recycle();
            StatsReporter.getInstance();
            StatsReporter.reportPlayerFunction(10);
        }
    }

    /**
     * Update the subscribe button from the subscription model.
     */
    public final void refreshSubscribeState() {
        // Looks up the album by currentItem's album id and updates the button from the model's
        // answer. Nothing happens before an item is set.
        if (currentItem != null) {
            AudioSubscribeModel subscriptionModel = AudioModelManager.Holder.getInstance().subscriptionModel;
            boolean isSubscribed = subscriptionModel.isSubscribed(subscriptionModel.findItemById(currentItem.getAlbumId()));
            subscribeButton.updateSubscribeState(isSubscribed, true);
        }
    }

    /**
     * Lets callers size covers before any instance exists by computing baseHeight on demand. It
     * matches the constructor's 0.42 fraction but is not rounded to an int.
     */
    public static float getCoverHeight() {
        if (baseHeight == 0) {
            baseHeight = HardwareUtil.windowHeight - ResTools.getDimenInt(R.dimen.titlebar_height);
        }
        return 0.42f * baseHeight;
    }

    /**
     * true fades the now-playing panel in and the controls out; false does the reverse. When the
     * target view is already within 0.01 of full alpha, the set gets no animations but still
     * starts with its end listener attached.
     */
    final void animateInfoSwitch(boolean zoomIn) {
        if (switchAnimator != null && switchAnimator.isRunning()) {
            switchAnimator.cancel();
            switchAnimator = null;
        }

        switchAnimator = new AnimatorSet();
        if (zoomIn) {
            if (nowPlayingLayout.getVisibility() != View.VISIBLE) {
                nowPlayingLayout.setVisibility(View.VISIBLE);
            }
            if (Math.abs(nowPlayingLayout.getAlpha() - 1) > 0.01) {
                switchAnimator.playTogether(new Animator[]{createAlphaAnimator(nowPlayingLayout, true), createAlphaAnimator(bottomLayout, false)});
            }
        } else if (Math.abs(bottomLayout.getAlpha() - 1) > 0.01) {
            switchAnimator.playTogether(new Animator[]{createAlphaAnimator(nowPlayingLayout, false), createAlphaAnimator(bottomLayout, true)});
        }
        switchAnimator.addListener(new HideOnAnimEndListener(this, zoomIn));
        switchAnimator.setInterpolator(new EaseInOutQuintInterpolator());
        switchAnimator.start();
    }

    /**
     * Builds a 200 ms alpha fade, from 0 to 1 when showing and from 1 to 0 when hiding.
     */
    private static Animator createAlphaAnimator(View view, boolean visible) {
        ObjectAnimator objectAnimator;
        if (visible) {
            objectAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f});
        } else {
            objectAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.0f});
        }
        objectAnimator.setDuration(200);
        return objectAnimator;
    }

    SwipeTopToBottomWrapper swipeWrapper;

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        SwipeTopToBottomWrapper wrapper = swipeWrapper;
        if (wrapper.enabled) {
            return false;
        }

        // Raw screen coordinates are used so the deltas stay correct while the content view itself
        // is moving.
        int y = (int) ev.getRawY();
        int x = (int) ev.getRawX();

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                wrapper.downX = x;
                wrapper.downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - wrapper.downY;
                int deltaX = x - wrapper.downX;
                if (Math.abs(deltaX) + 50 < Math.abs(deltaY)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        SwipeTopToBottomWrapper wrapper = swipeWrapper;
        boolean isConsumed = true;
        // The tracker is created on first use and gets every event, even when the flag makes this
        // method decline the event.
        if (wrapper.velocityTracker == null) {
            wrapper.velocityTracker = VelocityTracker.obtain();
        }
        wrapper.velocityTracker.addMovement(ev);
        if (wrapper.enabled) {
            isConsumed = false;
        } else {
            int y = (int) ev.getRawY();
            int x = (int) ev.getRawX();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    wrapper.downX = x;
                    wrapper.downY = y;
                    // Records the content view's y at touch down. Later moves are added to it to
                    // place the view.
                    wrapper.touchSlop = (int) wrapper.contentView.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int deltaY = y - wrapper.downY;
                    int deltaX = x - wrapper.downX;
                    // The direction is fixed at the first move that differs on one axis and held
                    // until the finger lifts. Equal deltas leave it undecided.
                    if (wrapper.direction == SwipeTopToBottomWrapper.Direction.NONE) {
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            wrapper.direction = SwipeTopToBottomWrapper.Direction.LEFT_RIGHT;
                        } else if (Math.abs(deltaX) < Math.abs(deltaY)) {
                            wrapper.direction = SwipeTopToBottomWrapper.Direction.UP_DOWN;
                        } else {
                            wrapper.direction = SwipeTopToBottomWrapper.Direction.NONE;
                        }
                    }

                    if (wrapper.direction == SwipeTopToBottomWrapper.Direction.UP_DOWN) {
                        // Upward or zero movement counts as dragging and does not move the
                        // content. Only downward movement moves the view.
                        wrapper.dragging = deltaY <= 0;
                        int contentY = wrapper.touchSlop + deltaY;
                        if (!wrapper.dragging) {
                            if (wrapper.closeListener != null) {
                                // Reports how far the content still covers its height. Example:
                                // height 1000 and contentY 250 gives min(1, |1 - 0.25|) = 0.75.
                                wrapper.closeListener.onScroll(ev.getActionMasked(), Math.min(1, Math.abs(1 - contentY * 1f / wrapper.contentView.getHeight())));
                            }
                            wrapper.contentView.setY(contentY);
                            wrapper.contentView.requestLayout();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (wrapper.direction == SwipeTopToBottomWrapper.Direction.UP_DOWN) {
                        ObjectAnimator appearAnimator;
                        int contentHeight = wrapper.contentView.getHeight();
                        float offset = 0.0f;
                        boolean close = false;
                        if (wrapper.dragging) {
                            // Past a quarter of the height, for example y above 250 for a height
                            // of 1000, the content animates to y = height. Otherwise it snaps
                            // back.
                            if (Math.abs(wrapper.contentView.getY()) > contentHeight / 4) {
                                appearAnimator = ObjectAnimator.ofFloat(wrapper.contentView, "y", new float[]{wrapper.contentView.getY(), contentHeight});
                                offset = contentHeight - wrapper.contentView.getY();
                                close = true;
                            } else {
                                appearAnimator = null;
                            }
                        } else if (Math.abs(wrapper.contentView.getY()) <= contentHeight / 4) {
                            appearAnimator = null;
                        } else {
                            appearAnimator = ObjectAnimator.ofFloat(wrapper.contentView, "y", new float[]{wrapper.contentView.getY(), contentHeight});
                            offset = contentHeight - wrapper.contentView.getY();
                            close = true;
                        }

                        wrapper.velocityTracker.computeCurrentVelocity(1000);
                        int yVelocity = (int) wrapper.velocityTracker.getYVelocity();
                        // A downward fling faster than 1000 px/s closes the content even when it
                        // moved less than a quarter of its height.
                        if (!wrapper.dragging && yVelocity > 1000) {
                            appearAnimator = ObjectAnimator.ofFloat(wrapper.contentView, "y", new float[]{wrapper.contentView.getY(), contentHeight});
                            offset = contentHeight - wrapper.contentView.getY();
                            close = true;
                        }

                        // With no closing animation chosen, the content animates back to y = 0.
                        if (appearAnimator == null) {
                            appearAnimator = ObjectAnimator.ofFloat(wrapper.contentView, "y", new float[]{wrapper.contentView.getY(), 0});
                        }

                        // calculate remaining time
                        long duration;
                        if (offset == 0.0f) {
                            duration = 300;
                        } else {
                            // Worked example: with a screen height of 1920 and 960 px left to
                            // travel, the duration is 300 * 960 / 1920 = 150 ms. An offset of 0,
                            // or a result that is not positive, falls back to 300 ms.
                            duration = (long) (300.0f * (offset / HardwareUtil.screenHeight));
                        }

                        if (duration <= 0) {
                            duration = 300;
                        }
                        appearAnimator.setDuration(duration);
                        // The close flag tells the end listener whether the content left or came
                        // back. The update listener is given the wrapper and this up event.
                        appearAnimator.addListener(new CloseAnimatorListener(wrapper, close));
                        appearAnimator.addUpdateListener(new SwipeUpdateListener(wrapper, ev));
                        appearAnimator.setInterpolator(new EaseOutQuintAltInterpolator());
                        appearAnimator.start();
                        wrapper.direction = SwipeTopToBottomWrapper.Direction.NONE;
                    } else {
                        // A gesture that never locked vertical releases its tracker here, so the
                        // next touch starts with a new one.
                        if (wrapper.velocityTracker != null) {
                            wrapper.velocityTracker.recycle();
                            wrapper.velocityTracker = null;
                        }
                        wrapper.direction = SwipeTopToBottomWrapper.Direction.NONE;
                    }
                    break;
                default:
                    break;
            }
        }
        return isConsumed;
    }

    /**
     * Clearing the flag lets both touch handlers act on gestures; setting it again in disableSwipe
     * makes them pass every event on.
     */
    public final void enableSwipe() {
        swipeWrapper.enabled = false;
    }

    public final void disableSwipe() {
        swipeWrapper.enabled = true;
    }
}
