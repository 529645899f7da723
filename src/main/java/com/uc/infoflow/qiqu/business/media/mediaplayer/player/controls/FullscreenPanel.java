/*
 * Shows a 36 dp full-screen button in the bottom-right corner of a frame and lets player state
 * decide its visibility. The panel follows the display and hover status classes, a rule table maps
 * their values to a Boolean for id 41, and a change listener turns that Boolean into VISIBLE or
 * GONE. Clicks go through ControlBarClickListener and leave through handleMessage to the observer.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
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
 * Full-screen button over the mini player (bottom right): shown while the controls are (hover
 * on) in mini screen; a tap posts 10033 (ControlBarClickListener), which takes the player to full
 * screen.
 */
public final class FullscreenPanel extends BasePlayerView {
    public FrameLayout container;
    private ImageView fullscreenButton;

    public FullscreenPanel(Context context, IObserver observer) {
        super(context, observer);
        container = new FrameLayout(mContext);
        fullscreenButton = new ImageView(mContext);
        // Id 41 is also the key of the visibility rules in configureStates, so the two must stay
        // equal.
        fullscreenButton.setId(41);
        // Starts hidden, so the button stays off until a rule yields TRUE.
        fullscreenButton.setVisibility(View.GONE);
        fullscreenButton.setOnClickListener(new ControlBarClickListener(this));
        int size = ResTools.dpToPxI(36.0F);
        container.addView(fullscreenButton, new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.BOTTOM));
        refresh();
    }

    @Override
    protected final void collectStateClasses(List list) {
        // The order here is the dimension order, so the first mask of each whenStates call is the
        // display status and the second is the hover status.
        list.add(MediaPlayerStateData.DisplayStatus.class);
        list.add(MediaPlayerStateData.HoverStatus.class);
    }

    @Override
    protected final void configureStates(MediaPlayerStateData stateData) {
        // Rules are tried in order. With MiniScreen (bit 2) and HoverOn (bit 1) the first rule
        // matches and gives TRUE. In full screen (bit 1), mask 2 shares no bit with it, so the
        // ALL/ALL rule gives FALSE.
        stateData.forKeys(41)
                .whenStates(MediaPlayerStateData.DisplayStatus.MiniScreen.value(), MediaPlayerStateData.HoverStatus.HoverOn.value()).setValue(Boolean.TRUE)
                .whenStates(MediaPlayerStateData.DisplayStatus.ALL, MediaPlayerStateData.HoverStatus.ALL).setValue(Boolean.FALSE);
        stateData.addDataChangedListener(new MulDimensionStateData.MulDimensionDataChangedListener() {
            @Override
            public void notifyStateChanged(int key, Object value) {
                if (fullscreenButton != null) {
                    // The key is not checked, so every key given rules in this data would drive
                    // this button.
                    fullscreenButton.setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public final void onThemeChanged() {
        fullscreenButton.setImageDrawable(ResTools.getXxhdpiDrawable("icon_video_fullscreen.png", "constant_white"));
    }

    @Override
    public final boolean handleMessage(int msg, ActionParams params, ActionParams result) {
        // The click listener posts here, and the message is passed up unchanged, with the
        // observer's answer as the result.
        return observer.handleMessage(msg, params, result);
    }

    @Override
    public final boolean processCommand(int cmd, ActionParams params, ActionParams result) {
        return false;
    }
}
