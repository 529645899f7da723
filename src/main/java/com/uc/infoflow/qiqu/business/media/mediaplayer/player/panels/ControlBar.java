/*
 * Builds the mini player's control overlay: a FrameLayout holding close, switch and play/pause
 * buttons, a loading indicator and a bottom progress bar, each control given a numeric id that the
 * state rules look up. Visibility is driven by the hover and play status classes collected for the
 * base view, with configureStates mapping each status pair to a VisibilityState and a
 * ViewStateListener registered for the changes. Buffer updates from PlayerCallBackData toggle the
 * loading indicator directly, and commands 10 and 13 refresh the bar or zero the progress.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.view.View;
import android.view.Gravity;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.IObserver;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.BasePlayerView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCallBackData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls.ProgressBarView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.IState;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData.HoverStatus;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData.PlayStatus;
import com.uc.infoflow.qiqu.business.media.mediaplayer.view.LoadingTextView;

import java.util.List;

public final class ControlBar extends BasePlayerView implements PlayerCallBackData.BufferChangedListener {
    private ImageView playPauseButton;
    private LoadingTextView loadingView;
    private ProgressBarView progressBar;
    String defaultPlayIcon = "player_to_play_btn.png";
    public FrameLayout container;
    private ImageView closeButton;
    private ImageView switchButton;

    public ControlBar(Context context, IObserver iObserver) {
        super(context, iObserver);
        Theme theme = ThemeManager.getInstance().currentTheme;
        int closeIconSize = (int) Theme.getDimen(R.dimen.micro_player_close_icon_size);
        int dim2 = (int) Theme.getDimen(R.dimen.micro_player_icon_size);
        int progressHeight = (int) Theme.getDimen(R.dimen.player_simple_progress_height);
        this.container = new FrameLayout(this.mContext);
        // The control ids 50 to 53 set below are the keys configureStates uses, so changing one
        // here without changing it there detaches that control from its visibility rule.
        this.container.setId(3);
        this.closeButton = new ImageView(this.mContext);
        this.closeButton.setId(50);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(closeIconSize, closeIconSize);
        // 53 is Gravity.TOP | Gravity.RIGHT (48 + 5), placing close in the top-right corner.
        layoutParams.gravity = 53;
        this.container.addView(this.closeButton, layoutParams);
        // Clicks on close, switch and play/pause are each forwarded through their own listener
        // class that holds this bar.
        this.closeButton.setOnClickListener(new ForwardClickListener(this));
        this.switchButton = new ImageView(this.mContext);
        this.switchButton.setId(52);
        layoutParams = new FrameLayout.LayoutParams(closeIconSize, closeIconSize);
        // 51 is Gravity.TOP | Gravity.LEFT (48 + 3), placing switch in the top-left corner.
        layoutParams.gravity = 51;
        this.container.addView(this.switchButton, layoutParams);
        this.switchButton.setOnClickListener(new SwitchClickListener(this));
        this.playPauseButton = new ImageView(this.mContext);
        this.playPauseButton.setId(51);
        layoutParams = new FrameLayout.LayoutParams(dim2, dim2);
        // The loading view shares this spot with play/pause.
        layoutParams.gravity = Gravity.CENTER;
        this.container.addView(this.playPauseButton, layoutParams);
        this.playPauseButton.setOnClickListener(new CommandClickListener(this));
        this.loadingView = new LoadingTextView(this.mContext);
        this.loadingView.setId(53);
        int loadingSize = (int) Theme.getDimen(R.dimen.mini_player_loading_size);
        this.container.addView(this.loadingView, new FrameLayout.LayoutParams(loadingSize, loadingSize, Gravity.CENTER));
        this.progressBar = new ProgressBarView(this.mContext);
        // -1 is MATCH_PARENT. The progress bar has no id and no state rules.
        layoutParams = new FrameLayout.LayoutParams(-1, progressHeight);
        layoutParams.gravity = Gravity.BOTTOM;
        this.container.addView(this.progressBar, layoutParams);
        // Registers with the shared callback data so notifyBufferChanged starts receiving
        // buffering updates.
        PlayerCallBackData.getInstance().addBufferChangedListener(this);
    }

    @Override
    public final boolean handleMessage(int i, ActionParams ucParams, ActionParams ucParams2) {
        // Handles no messages; returning false leaves them unhandled for the caller.
        return false;
    }

    @Override
    public final boolean processCommand(int i, ActionParams ucParams, ActionParams ucParams2) {
        boolean z = true;
        switch (i) {
            case 10:
                refresh();
                break;
            case 13:
                if (this.progressBar != null) {
                    this.progressBar.setPercent(0);
                    break;
                }
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    @Override
    protected final void collectStateClasses(List list) {
        // These two classes are the dimensions of each whenStates pair below, hover first and play
        // second.
        list.add(MediaPlayerStateData.HoverStatus.class);
        list.add(MediaPlayerStateData.PlayStatus.class);
    }

    // Visibility rules per control id (50 close, 52 switch, 51 play/pause, 53 loading), keyed by hover and play status.
    @Override
    protected final void configureStates(MediaPlayerStateData mediaPlayerStateData) {
        // Close shows only on hover. Switch hides off hover and on hover defers to
        // ExtendedVisibilityState, which follows the auto-play setting. Play/pause hides off hover
        // and on hover shows the play icon when paused and the pause icon in any other play
        // status, written as the bitwise complement of the Paused value. Loading hides when paused
        // under any hover state and otherwise defers to ControlVisibility.
        mediaPlayerStateData.forKeys(50).whenStates(HoverStatus.HoverOn.value(), PlayStatus.ALL).setValue(new VisibilityState(true)).whenStates(HoverStatus.HoverOff.value(), PlayStatus.ALL).setValue(new VisibilityState(false)).forKeys(52).whenStates(HoverStatus.HoverOn.value(), PlayStatus.ALL).setValue(new ExtendedVisibilityState(this)).whenStates(HoverStatus.HoverOff.value(), PlayStatus.ALL).setValue(new VisibilityState(false)).forKeys(51).whenStates(HoverStatus.HoverOff.value(), PlayStatus.ALL).setValue(new VisibilityState(false)).whenStates(HoverStatus.HoverOn.value(), PlayStatus.Paused.value()).setValue(new VisibilityState(Boolean.valueOf(true), "player_to_play_btn.png")).whenStates(HoverStatus.HoverOn.value(), ~PlayStatus.Paused.value()).setValue(new VisibilityState(Boolean.valueOf(true), "player_to_pause_btn.png")).forKeys(53).whenStates(HoverStatus.ALL, PlayStatus.Paused.value()).setValue(new VisibilityState(false)).whenStates(HoverStatus.ALL, ~PlayStatus.Paused.value()).setValue(new ControlVisibility(this));
        mediaPlayerStateData.addDataChangedListener(new ViewStateListener(this));
    }

    @Override
    public final void notifyStateChanged(Class cls, IState iState, IState iState2) {
        super.notifyStateChanged(cls, iState, iState2);
    }

    @Override
    public final void onThemeChanged() {
        this.closeButton.setBackgroundDrawable(ResTools.getDrawable("player_micro_close.png"));
        this.switchButton.setBackgroundDrawable(ResTools.getDrawable("player_micro_switch.png"));
        // Play/pause takes defaultPlayIcon here whatever the current play status is.
        this.playPauseButton.setBackgroundDrawable(ResTools.getDrawable(this.defaultPlayIcon));
        this.progressBar.onThemeChanged();
    }

    @Override
    public final void notifyBufferChanged(boolean z, boolean z2, int i, int i2) {
        // The loading view shows unless the first flag is true and the second false; only in that
        // case is it hidden and the bar refreshed, so a refresh follows every update that ends
        // loading.
        if (!z || z2) {
            this.loadingView.setVisibility(View.VISIBLE);
            return;
        }
        this.loadingView.setVisibility(View.GONE);
        refresh();
    }

    /**
     * A rule value for one control: whether it is visible and, optionally, which drawable to show;
     * the one-argument form leaves drawableName null.
     */
    public static class VisibilityState {
        private boolean visible;
        public String drawableName;

        public VisibilityState(boolean visible) {
            this.visible = visible;
            drawableName = null;
        }

        /**
         * The boxed flag is unboxed on assignment, so it must not be null.
         */
        public VisibilityState(Boolean visible, String drawableName) {
            this.visible = visible;
            this.drawableName = drawableName;
        }

        /**
         * ExtendedVisibilityState overrides this to decide each time it is queried rather than
         * from the stored flag.
         */
        public boolean isVisible() {
            return this.visible;
        }
    }
}
