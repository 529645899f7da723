/*
 * Builds a compact bar for one audio track, stacked under a translucent edge mask: a small round
 * cover, a title, a progress-time line that starts hidden, a play button and a delete button.
 * Clicks go to AudioServiceClient to play or pause the track, to start it and open the full
 * player, or to hide the bar and tell the IUiObserver that it is no longer visible. Each click
 * path reports a numeric code with statsSource to StatsReporter. The constructor registers the
 * panel with the audio data model, so onDataChanged can set the loaded flag. togglePlayback also
 * sets that flag after it saves the track, and the flag picks the stats code used on delete.
 * setOriginVisible animates the time line and cover, while animateSlide fades and moves the whole
 * panel.
 */
package com.uc.infoflow.qiqu.business.audios.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.Gravity;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintAltInterpolator;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioListUtil;
import com.uc.infoflow.qiqu.business.audios.model.event.ItemsState;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.audios.tracking.EventLogUploader;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.channel.widget.audio.AudioPlayButton;
import com.uc.infoflow.qiqu.channel.widget.base.EdgeMaskView;
import com.uc.infoflow.qiqu.channel.widget.ximalayacard.AudioCircleView;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemHolder;

import java.util.ArrayList;
import java.util.List;

public final class AudioPlayerPanel extends MenuItemHolder implements View.OnClickListener, DataObserver {
    public AudioItem2 audioItem;
    /**
     * Passed unchanged to every StatsReporter.reportNewsPage call, so each reported event carries
     * the same source tag.
     */
    String statsSource;
    public String audioId;
    private EdgeMaskView edgeMask;
    private FrameLayout contentLayout;
    public TextView titleText;
    public AudioCircleView coverView;
    public AudioPlayButton playButton;
    private TextView originText;
    private ImageView deleteButton;
    public IUiObserver uiObserver;
    private View divider;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared with the position at UP or CANCEL
     * in onInterceptTouchEvent.
     */
    private int downY;
    private int downX;
    private LinearLayout infoLayout;
    private LinearLayout titleColumn;
    /**
     * Side length of the square cover, 23dp in pixels.
     */
    public int coverSize;
    private AnimatorSet slideAnimator;
    /**
     * Kept so a second setOriginVisible call can cancel a fade that is still running before it
     * builds a new one.
     */
    private AnimatorSet fadeAnimator;
    /**
     * Set when a successful load for this audioId arrives or when togglePlayback first saves the
     * track. It chooses stats code 3 or 4 on delete and stops the track from being saved twice.
     */
    private boolean loaded;

    public AudioPlayerPanel(Context context) {
        super(context);
        this.edgeMask = new EdgeMaskView(getContext(), EdgeMaskView.DirectionState.BOTTOM);
        this.edgeMask.setMaskColor(Color.argb(13, Color.red(-16777216), Color.green(-16777216), Color.blue(-16777216)));
        this.edgeMask.setSizes(0, ResTools.dpToPxI(20.0F));
        // A fixed id lets contentLayout be placed below the mask with rule 3 (BELOW). The mask
        // itself uses rule 10 (ALIGN_PARENT_TOP).
        int edgeId = 65537;
        this.edgeMask.setId(edgeId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(10);
        this.addView(this.edgeMask, params);

        this.contentLayout = new FrameLayout(getContext());
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -2);
        contentParams.addRule(3, edgeId);
        this.addView(this.contentLayout, contentParams);
        this.contentLayout.setOnClickListener(this);

        // The cover sits 12dp from the left and is vertically centred, because gravity 19 is LEFT
        // plus CENTER_VERTICAL.
        int coverMargin = 0 + ResTools.dpToPxI(12.0F);
        this.coverSize = ResTools.dpToPxI(23.0F);
        this.coverView = new AudioCircleView(this.getContext());
        this.coverView.touchEnabled = false;
        FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(this.coverSize, this.coverSize);
        coverParams.gravity = 19;
        coverParams.leftMargin = coverMargin;
        // The circle view's own play button is hidden and touch is off, so only this panel's
        // playButton and click handling act.
        this.coverView.playButton.setVisibility(View.GONE);

        // The left padding of the text row is 12 + 28 + 6 = 46dp. Even at the 1.4 scale used by
        // setOriginVisible, the 23dp cover (about 32dp, centred at 23.5dp) ends near 40dp, so it
        // stays clear of the text.
        int infoMargin = coverMargin + ResTools.dpToPxI(28.0F);
        this.infoLayout = new LinearLayout(this.getContext());
        this.infoLayout.setPadding(infoMargin + ResTools.dpToPxI(6.0F), 0, ResTools.dpToPxI(9.0F), 0);
        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(-1, -2);
        // Gravity 83 is BOTTOM plus LEFT.
        infoParams.gravity = 83;
        this.contentLayout.addView(this.infoLayout, infoParams);
        this.titleColumn = new LinearLayout(this.getContext());
        this.titleColumn.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(-1, -2, 1.0F);
        columnParams.gravity = 19;
        columnParams.bottomMargin = ResTools.dpToPxI(4.0F);
        columnParams.topMargin = ResTools.dpToPxI(4.0F);
        this.infoLayout.addView(this.titleColumn, columnParams);
        this.titleText = new TextView(this.getContext());

        this.titleText.setTextSize(0, ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_title_textsize));
        this.titleText.setSingleLine();
        this.titleText.setEllipsize(TextUtils.TruncateAt.END);
        this.titleText.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.gravity = Gravity.LEFT;
        this.titleColumn.addView(this.titleText, titleParams);
        // The title is capped at four fifths of the window width, so a 1080px window gives 864px
        // before the end is ellipsized.
        this.titleText.setMaxWidth((int) (HardwareUtil.windowWidth * 1.0F / 5.0F * 4.0F));

        this.originText = new TextView(this.getContext());
        this.originText.setTextSize(0, ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_origin_textsize));
        this.originText.setSingleLine();
        this.originText.setGravity(Gravity.LEFT);
        this.originText.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams originParams = new LinearLayout.LayoutParams(-2, -2);
        originParams.gravity = Gravity.LEFT;
        this.titleColumn.addView(this.originText, originParams);
        // The time line starts with placeholder text, GONE and at alpha 0. setOriginVisible treats
        // alpha near 0 as hidden, so this state must match.
        this.originText.setText("00:00 / 00:00");
        this.originText.setVisibility(View.GONE);
        this.originText.setAlpha(0.0F);

        this.playButton = new AudioPlayButton(this.getContext());
        int playSize = ResTools.dpToPxI(32.0F);
        this.playButton.setSpinning(true);
        LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(playSize, playSize);
        playParams.gravity = 21;
        this.infoLayout.addView(this.playButton, playParams);
        this.playButton.setSize(playSize, playSize);
        this.playButton.setOnClickListener(this);
        // Progress display stays off until setOriginVisible(true) turns it on.
        this.playButton.setShowProgress(false);

        LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(-2, -2);
        deleteParams.gravity = 21;
        this.deleteButton = new ImageView(this.getContext());
        this.infoLayout.addView(this.deleteButton, deleteParams);
        this.deleteButton.setOnClickListener(this);

        // The cover is added after infoLayout, so FrameLayout draws it on top of the text row when
        // it scales up.
        this.contentLayout.addView(this.coverView, coverParams);

        this.divider = new View(getContext());
        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(-1, ResTools.dpToPxI(1.0F));
        dividerParams.gravity = Gravity.BOTTOM;
        this.contentLayout.addView(this.divider, dividerParams);
        this.onThemeChanged();
        AudioServiceClient.getInstance().init();
        this.updateTimeText();
        this.onThemeChanged();
        // Registering here makes onDataChanged receive model updates for the panel's whole life.
        AudioModelManager.getInstance().dataModel.addObserver(this);
    }

    @Override
    public final void refresh() {
    }

    public final void onThemeChanged() {
        EdgeMaskView edgeMask = this.edgeMask;
        // A resource color is applied again for the new theme; a fixed color stays as set.
        if (edgeMask.colorName != null) {
            edgeMask.setColorResource(edgeMask.colorName, edgeMask.alpha);
        }
        this.playButton.setSpinnerShader(true);
        // In night mode the non-black icon pair is loaded; otherwise the black pair is.
        if (ResTools.isNightMode()) {
            this.playButton.loadImages("morning_audios_play.png", "morning_audios_pause.png");
        } else {
            this.playButton.loadImages("morning_audios_play_black.png", "morning_audios_pause_black.png");
        }

        this.playButton.invalidate();
        this.originText.setTextColor(ResTools.getColor("default_gray50"));
        this.titleText.setTextColor(ResTools.getColor("default_grayblue"));
        if (this.coverView != null) {
            this.coverView.onThemeChange();
        }

        this.divider.setBackgroundColor(ResTools.getColor("default_gray10"));
        this.deleteButton.setImageDrawable(ResTools.getDrawable("account_mgnt_delete.png"));
        this.contentLayout.setBackgroundColor(ResTools.getColor("default_white"));
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // A gesture counts as horizontal when the horizontal move is larger than the vertical one.
        // For example, down at (100,200) and up at (160,220) gives 60 > 20, so the event is
        // intercepted.
        boolean isSlidingLeft = false;
        int currentY = (int) event.getRawY();
        int currentX = (int) event.getRawX();
        switch (event.getAction()) {
            // Action 0 is DOWN, 1 is UP and 3 is CANCEL.
            case 0:
                this.downY = currentY;
                this.downX = currentX;
                break;
            case 1:
            case 3:
                int deltaY = currentY - this.downY;
                int deltaX = currentX - this.downX;
                isSlidingLeft = Math.abs(deltaX) > Math.abs(deltaY);
        }

        // OR with the parent's result, so an intercept the parent decides on is still honoured.
        isSlidingLeft |= super.onInterceptTouchEvent(event);
        return isSlidingLeft;
    }

    @Override
    public final void onClick(View v) {
        boolean fromButton = true;
        if (v == this.playButton) {
            this.togglePlayback(fromButton);
        } else if (v == this.deleteButton && Math.abs(this.deleteButton.getAlpha() - 1.0F) < 0.1) {
            this.animateSlide(true);
            // Code 3 is reported if the track was loaded or played, code 4 otherwise.
            if (this.loaded) {
                StatsReporter.getInstance();
                StatsReporter.reportNewsPage(3, this.statsSource);
            } else {
                StatsReporter.getInstance();
                StatsReporter.reportNewsPage(4, this.statsSource);
            }

            if (this.uiObserver != null) {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.KEY_VISIBLE, false);
                // Action 489 with KEY_VISIBLE false tells the observer that the panel is being
                // hidden. The params object is recycled right after the call.
                this.uiObserver.handleAction(489, params, null);
                params.recycle();
            }

            AudioServiceClient.getInstance().pauseAudios();
        } else {
            // Any other click, such as one on contentLayout, lands here. If nothing is playing,
            // playback is toggled without stats and the observer gets action 509 before the full
            // player opens.
            if (this.uiObserver != null && !AudioServiceClient.getInstance().isPlaying()) {
                this.togglePlayback(false);
                this.uiObserver.handleAction(509, null, null);
            }

            // playList takes a list of tracks, so the single item is wrapped in one and passed
            // with mode 4.
            List<AudioItem2> list = new ArrayList<>();
            list.add(this.audioItem);
            AudioServiceClient.getInstance().playList(AudioListUtil.toAudioTracks(list), 4);
            StatsReporter.getInstance();
            StatsReporter.reportNewsPage(0, this.statsSource);
            MessageDispatcher.getInstance().sendMessage(MessageIds.OPEN_AUDIO_PLAYER, 0, 6, this.audioItem);
            EventLogUploader.getInstance().source = "relate";
        }
    }

    public final void updateTimeText() {
        // A null result leaves the previous text in place, either the initial placeholder or the
        // last update.
        Pair<String, String> info = AudioListUtil.getProgressTimes();
        if (info != null) {
            // Joins the two strings with " / ", so "01:05" and "03:20" become "01:05 / 03:20".
            StringBuffer buffer = new StringBuffer().append(info.first).append(" / ").append(info.second);
            this.originText.setText(buffer.toString());
        }
    }

    @Override
    public final void onDataChanged(NotifyItem item) {
        if (item instanceof ItemsState) {
            ItemsState state = (ItemsState) item;
            // Only successful loads with at least one item are considered, which keeps get(0)
            // within range.
            if (state.state == NotifyItem.State.LOAD_SUCCESS && state.items != null && !state.items.isEmpty()) {
                AudioItem2 audio = (AudioItem2) ((ItemsState) item).items.get(0);
                // Only the first item's id is compared with audioId.
                if (StringUtils.equals(audio.getId(), audioId)) {
                    this.loaded = true;
                }
            }
        }
    }

    public final void setOriginVisible(boolean visible) {
        // Cancelling also runs onAnimationEnd. A cancelled hide therefore still sets the line
        // GONE, and the show branch below then restarts it from scale 0.
        if (this.fadeAnimator != null && this.fadeAnimator.isRunning()) {
            this.fadeAnimator.cancel();
        }

        this.fadeAnimator = new AnimatorSet();
        // The bottom-centre pivot makes the time line grow up and out from its baseline.
        this.originText.setPivotY(this.originText.getHeight());
        this.originText.setPivotX(this.originText.getWidth() / 2);

        ObjectAnimator originAlpha;
        ObjectAnimator origScaleX;
        ObjectAnimator origScaleY;
        ObjectAnimator coScaleX;
        ObjectAnimator coScaleY;

        this.coverView.stopRotation();
        int coverHeight = this.coverView.getHeight();
        // Before layout the height is 0, so the pivot is set only once the cover has a size.
        // Otherwise the default pivot stays.
        if (coverHeight != 0) {
            this.coverView.setPivotY(this.coverView.getHeight() / 2);
            this.coverView.setPivotX(this.coverView.getWidth() / 2);
        }

        if (visible) {
            // Progress is switched before the early return, so the button follows the requested
            // state even when no animation runs.
            this.playButton.setShowProgress(true);
            // Alpha within 0.1 of 1 means the line is already shown, so nothing is animated.
            if (Math.abs(this.originText.getAlpha() - 1.0F) < 0.1) {
                return;
            }

            // A line that is not visible is collapsed to scale 0 first, so it does not flash at
            // full size before the animation starts.
            if (this.originText.getVisibility() != View.VISIBLE) {
                this.originText.setScaleX(0.0F);
                this.originText.setScaleY(0.0F);
                this.originText.setVisibility(View.VISIBLE);
            }

            originAlpha = ObjectAnimator.ofFloat(this.originText, "alpha", new float[] {0.0F, 1.0F});
            origScaleX = ObjectAnimator.ofFloat(this.originText, "scaleX", new float[] {0.0F, 1.0F});
            origScaleY = ObjectAnimator.ofFloat(this.originText, "scaleY", new float[] {0.0F, 1.0F});
            coScaleX = ObjectAnimator.ofFloat(this.coverView, "scaleX", new float[] {1.0F, 1.4F});
            coScaleY = ObjectAnimator.ofFloat(this.coverView, "scaleY", new float[] {1.0F, 1.4F});
        } else {
            this.playButton.setShowProgress(false);
            if (Math.abs(this.originText.getAlpha() - 0.0F) < 0.1) {
                return;
            }

            if (this.originText.getVisibility() != View.GONE) {
                // The line is set GONE only after the fade ends, so it takes no space once hidden
                // but stays visible while it shrinks.
                this.fadeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        originText.setVisibility(View.GONE);
                    }
                });
            }

            originAlpha = ObjectAnimator.ofFloat(this.originText, "alpha", new float[] {1.0F, 0.0F});
            origScaleX = ObjectAnimator.ofFloat(this.originText, "scaleX", new float[] {1.0F, 0.0F});
            origScaleY = ObjectAnimator.ofFloat(this.originText, "scaleY", new float[] {1.0F, 0.0F});
            coScaleX = ObjectAnimator.ofFloat(this.coverView, "scaleX", new float[] {1.4F, 1.0F});
            coScaleY = ObjectAnimator.ofFloat(this.coverView, "scaleY", new float[] {1.4F, 1.0F});
        }

        // All five animators share 500ms and the ease-out interpolator, so the text and cover
        // change in step.
        long duration = 500;
        this.fadeAnimator.setDuration(duration);
        EaseOutQuintAltInterpolator interpolator = new EaseOutQuintAltInterpolator();
        this.fadeAnimator.setInterpolator(interpolator);

        this.fadeAnimator.playTogether(originAlpha, origScaleX, origScaleY, coScaleX, coScaleY);
        this.fadeAnimator.start();
    }

    public final void animateSlide(boolean hide) {
        // A new set is built on every call.
        this.slideAnimator = new AnimatorSet();
        long duration;
        ObjectAnimator alphaAnim;
        ObjectAnimator translateAnim;

        if (hide) {
            alphaAnim = ObjectAnimator.ofFloat(this, "alpha", new float[] {1.0F, 0.0F});
            // ObjectAnimator resolves "TranslationY" to setTranslationY. Hiding moves the panel
            // 10dp down while it fades out.
            translateAnim = ObjectAnimator.ofFloat(this, "TranslationY", new float[] {0.0F, ResTools.dpToPxI(10.0F)});
        } else {
            // Alpha is set to 0 before the view is made VISIBLE, so a hidden panel does not appear
            // at full opacity for a frame.
            if (this.getVisibility() != View.VISIBLE) {
                this.setAlpha(0.0F);
                this.setVisibility(View.VISIBLE);
            }

            alphaAnim = ObjectAnimator.ofFloat(this, "alpha", new float[] {0.0F, 1.0F});
            translateAnim = ObjectAnimator.ofFloat(this, "TranslationY", new float[] {ResTools.dpToPxI(10.0F), 0.0F});
        }

        // The set has no duration of its own, so each child keeps its own: the fade ends at 200ms
        // and the slide runs on to 500ms.
        duration = 200;
        alphaAnim.setDuration(duration);
        duration = 500;
        translateAnim.setDuration(duration);
        EaseOutQuintAltInterpolator interpolator = new EaseOutQuintAltInterpolator();
        this.slideAnimator.setInterpolator(interpolator);

        this.slideAnimator.playTogether(alphaAnim, translateAnim);
        this.slideAnimator.start();
    }

    private void togglePlayback(boolean reportStats) {
        // Pause happens only when audio is playing and the current track is this audioId.
        // Otherwise this track starts with mode 16.
        if (AudioServiceClient.getInstance().isPlaying() && AudioListUtil.isCurrentAudio(this.audioId)) {
            if (reportStats) {
                StatsReporter.getInstance();
                StatsReporter.reportNewsPage(2, this.statsSource);
            }

            AudioServiceClient.getInstance().pauseAudios();
        } else {
            AudioServiceClient.getInstance().play(this.audioId, 16);
            // The first play saves the track to the data model and marks it loaded, so later plays
            // skip the save.
            if (!this.loaded) {
                AudioItem2 item = this.audioItem;
                AudioModelManager.getInstance().dataModel.saveTrack(item);
                this.loaded = true;
            }

            // With reportStats set, a play reports code 1 and a pause above reports code 2.
            if (reportStats) {
                StatsReporter.getInstance();
                StatsReporter.reportNewsPage(1, this.statsSource);
            }
        }

    }
}
