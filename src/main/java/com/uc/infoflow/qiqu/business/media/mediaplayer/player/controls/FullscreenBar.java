/*
 * Lays out a horizontal row of a time label, seek bar, duration label and two icon buttons, then
 * registers with the PlayerCallBackData singleton for position and availability updates. Position
 * updates drive the seek bar on a 0 to 1000 scale and the two labels. Availability decides whether
 * the bar can be dragged. Danmaku state is mapped to key 18 in the state data, and its changes go
 * to ControlStateListener. Colors and icons are applied in onThemeChanged.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.IObserver;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.BasePlayerView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCallBackData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.view.VideoSeekBar;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.webview.export.utility.Utils;

import java.util.List;

/**
 * Bottom bar of the small (in-list) player: current time, seek bar (TimelineSeekListener), duration,
 * the danmaku button (exitButton, posts 10065) and the full-screen button (exitView, posts 10033).
 */
public final class FullscreenBar extends BasePlayerView implements PlayerCallBackData.PosChangedListener, PlayerCallBackData.AvailableListener {
    public LinearLayout container;
    private TextView currentTimeView;
    private VideoSeekBar seekBar;
    private TextView durationView;
    public ImageView exitButton;
    public ImageView exitView;
    /**
     * Starts true, so updateDanmakuIcon shows danmaku_on until this is set false.
     */
    boolean danmakuEnabled = true;
    private TimelineSeekListener seekListener;

    public FullscreenBar(Context context, IObserver observer) {
        super(context, observer);
        container = new LinearLayout(mContext);
        container.setGravity(Gravity.CENTER_VERTICAL);
        float timeTextSize = Theme.getDimen(R.dimen.player_bottom_bar_time_size);
        int timeWidth = (int) Theme.getDimen(R.dimen.player_bottom_time_width);
        int iconSize = (int) Theme.getDimen(R.dimen.player_bottom_bar_label_icon_size);
        currentTimeView = new TextView(mContext);
        currentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        currentTimeView.setGravity(Gravity.CENTER);
        container.addView(currentTimeView, new LinearLayout.LayoutParams(timeWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        seekBar = new VideoSeekBar(mContext);
        // Progress is kept in thousandths of the duration, whatever the media's length.
        seekBar.setMax(1000);
        // Stays disabled until notifyAvailable reports the media as seekable.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(seekListener);
        // Zero width with weight 1 makes the bar take whatever space the fixed-width labels and
        // icons leave.
        container.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        durationView = new TextView(mContext);
        durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        durationView.setGravity(Gravity.CENTER);
        container.addView(durationView, new LinearLayout.LayoutParams(timeWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        exitButton = new ImageView(mContext);
        // Ids 34 here and 31 below match those BottomBarClickListener switches on, but each button
        // here has its own listener, and 31 posts 10033 instead of 10023.
        exitButton.setId(34);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullscreenBar.this.observer.handleMessage(10065, null, null);
            }
        });
        container.addView(exitButton, new LinearLayout.LayoutParams(iconSize, iconSize));
        // Only hidden; GONE keeps it in the row while taking no space.
        if (!InfoFlowUtils.isVideoDanmakuEnabled()) {
            exitButton.setVisibility(View.GONE);
        }
        exitView = new ImageView(mContext);
        exitView.setId(31);
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullscreenBar.this.observer.handleMessage(10033, null, null);
            }
        });
        container.addView(exitView, new LinearLayout.LayoutParams(iconSize, iconSize));
        // From here on, updates arrive for whatever the shared PlayerCallBackData reports.
        PlayerCallBackData.getInstance().addPosChangedListener(this);
        PlayerCallBackData.getInstance().addAvailableListener(this);
    }

    @Override
    protected final void onViewReady() {
        seekListener = new TimelineSeekListener(this);
    }

    @Override
    protected final void collectStateClasses(List list) {
        list.add(MediaPlayerStateData.DanmakuStatus.class);
    }

    @Override
    protected final void configureStates(MediaPlayerStateData stateData) {
        // Key 18 becomes true for DanmakuEnable and false for DanmakuDisable.
        stateData.forKeys(18)
                .whenStates(MediaPlayerStateData.DanmakuStatus.DanmakuEnable.value()).setValue(true)
                .whenStates(MediaPlayerStateData.DanmakuStatus.DanmakuDisable.value()).setValue(false);
        stateData.addDataChangedListener(new ControlStateListener(this));
    }

    @Override
    public final void onThemeChanged() {
        currentTimeView.setTextColor(ResTools.getColor("constant_white"));
        durationView.setTextColor(ResTools.getColor("constant_white"));
        seekBar.onThemeChanged();
        // Both icons are tinted constant_white, and the danmaku icon is redrawn with them, so a
        // theme change updates both.
        exitView.setImageDrawable(ResTools.getXxhdpiDrawable("icon_video_fullscreen.png", "constant_white"));
        updateDanmakuIcon();
    }

    final void updateDanmakuIcon() {
        // Does nothing while exitButton is null.
        if (exitButton != null) {
            exitButton.setImageDrawable(ResTools.getXxhdpiDrawable(danmakuEnabled ? "danmaku_on.png" : "danmaku_off.png", "constant_white"));
        }
    }

    @Override
    public final boolean handleMessage(int msg, ActionParams params, ActionParams result) {
        return observer.handleMessage(msg, params, result);
    }

    @Override
    public final boolean processCommand(int cmd, ActionParams params, ActionParams result) {
        return false;
    }

    @Override
    public final void notifySeekPosChanged(boolean ready, boolean seeking, boolean canSeek, int duration, int position, boolean seek) {
        // When the player is not ready, or the duration is zero or negative, the bar and labels
        // are emptied; this also keeps the division below from using a zero duration.
        if (!ready || duration <= 0) {
            seekBar.setProgress(0);
            currentTimeView.setText("");
            durationView.setText("");
            return;
        }
        // While seeking, the thumb stays where the drag put it, but the labels still update.
        if (!seeking) {
            // Float division: position 30000 of duration 120000 gives 0.25 * 1000 = 250.
            seekBar.setProgress((int) ((float) position / duration * 1000f));
        }
        currentTimeView.setText(Utils.timeFormat(position));
        durationView.setText(Utils.timeFormat(duration));
    }

    @Override
    public final void notifyAvailable(boolean available, boolean seekable) {
        // Only seekable controls dragging; the available flag is not used.
        seekBar.setEnabled(seekable);
    }
}
