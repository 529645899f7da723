/*
 * Builds a container holding one play button and subscribes to PlayStatus through the
 * BasePlayerView state data. On each state change it stores the icon name and reapplies the size
 * and background in refreshStatus. Messages go straight to the observer, and no command is
 * handled.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.IObserver;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.BasePlayerView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MulDimensionStateData;

import java.util.List;

/**
 * Play/pause button in the middle of the mini and full-screen player (container id 4): a tap posts
 * 10006 (ButtonClickListener); its image follows the play status, its size the display status the
 * player view hands it in {@link #status}.
 */
public final class CenterControl extends BasePlayerView {
    public FrameLayout container;
    public ImageView playButton;
    /** Display status the container is shown for; set by the player view's rules. */
    public MediaPlayerStateData.DisplayStatus status;
    /**
     * Starts as the play image, so before any state change the button offers play.
     */
    private String iconName = "player_to_play_btn.png";

    public CenterControl(Context context, IObserver observer) {
        super(context, observer);
        container = new FrameLayout(mContext);
        container.setId(4);
        playButton = new ImageView(mContext);
        playButton.setId(40);
        playButton.setOnClickListener(new ButtonClickListener(this));
        container.addView(playButton);
        // status is still null here, which is not FullScreen, so the first layout is 45 dp.
        refreshStatus();
        refresh();
    }

    @Override
    protected final void collectStateClasses(List list) {
        list.add(MediaPlayerStateData.PlayStatus.class);
    }

    @Override
    protected final void configureStates(MediaPlayerStateData stateData) {
        // Key 40 is the play button's id. Playing picks the pause image, and the mask ~Playing
        // gives every other play status the play image.
        stateData.forKeys(40)
                .whenStates(MediaPlayerStateData.PlayStatus.Playing.value()).setValue("player_to_pause_btn.png")
                .whenStates(~MediaPlayerStateData.PlayStatus.Playing.value()).setValue("player_to_play_btn.png");
        stateData.addDataChangedListener(new MulDimensionStateData.MulDimensionDataChangedListener() {
            @Override
            public void notifyStateChanged(int key, Object value) {
                // The key is ignored and every value is taken as the icon name; this holds while
                // 40 is the only configured key.
                iconName = (String) value;
                refreshStatus();
            }
        });
    }

    /** Applies the play/pause image, larger in full screen. */
    public final void refreshStatus() {
        if (playButton == null) {
            return;
        }
        // FullScreen gives 60 dp, and any other value, null included, gives 45 dp. New params are
        // set on each call, so a status change shows on the next refresh.
        int size = ResTools.dpToPxI(status == MediaPlayerStateData.DisplayStatus.FullScreen ? 60.0F : 45.0F);
        playButton.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        playButton.setBackgroundDrawable(ResTools.getDrawable(iconName));
    }

    @Override
    public final void onThemeChanged() {
        refreshStatus();
    }

    @Override
    public final boolean handleMessage(int msg, ActionParams params, ActionParams result) {
        return observer.handleMessage(msg, params, result);
    }

    @Override
    public final boolean processCommand(int cmd, ActionParams params, ActionParams result) {
        // No command is handled here, so every one reports false.
        return false;
    }
}
