/*
 * Player overlay that stacks a dimming background, tips, progress, control bar, a centred control
 * and a full-screen panel in one root layout, in that z order. It follows DisplayStatus and
 * HoverStatus. configureStates maps their combinations to visibility rules under integer keys,
 * which ViewStateListener receives. Messages from the child panels go up to the observer, commands
 * are routed down to the panels, and theme-change notifications recolour every part.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.view.Gravity;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.IObserver;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls.CenterControl;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls.FullscreenPanel;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls.PlayerRootLayout;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels.ControlBar;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels.ProgressView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels.TipsView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData.DisplayStatus;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData.HoverStatus;

import java.util.List;

public final class PlayerView extends BasePlayerView implements INotify {
    /**
     * This initializer runs after BasePlayerView's constructor, so container is still null while
     * collectStateClasses and configureStates run. mContext is already set by then.
     */
    FrameLayout container = new PlayerRootLayout(this.mContext);
    private View background;
    CenterControl centerControl;
    private ControlBar controlBar;
    private FullscreenPanel fullscreenPanel;
    private ProgressView progressView;
    private TipsView tipsView;

    /**
     * Rule value for one key. It is either a plain shown or hidden flag, or "shown" together with
     * the display status it was chosen for.
     */
    static final class VisibilityRule {
        public DisplayStatus status;
        public boolean visible;

        VisibilityRule(boolean z) {
            this.visible = z;
            this.status = null;
        }

        /**
         * A rule carrying a status is always visible.
         */
        VisibilityRule(DisplayStatus displayStatus) {
            this.visible = true;
            this.status = displayStatus;
        }
    }

    public PlayerView(Context context, IObserver iObserver) {
        super(context, iObserver);
        // -1 is MATCH_PARENT, so these layers fill the root.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        this.background = new View(this.mContext);
        // Id 54 matches key 54 in configureStates, whose rules show this background only while
        // hover is on.
        this.background.setId(54);
        this.container.addView(this.background, layoutParams);
        this.tipsView = new TipsView(this.mContext, this);
        this.container.addView(this.tipsView.container, layoutParams);
        this.progressView = new ProgressView(this.mContext, this);
        this.container.addView(this.progressView.container, layoutParams);
        this.controlBar = new ControlBar(this.mContext, this);
        this.container.addView(this.controlBar.container, layoutParams);
        this.centerControl = new CenterControl(this.mContext, this);
        // The center control wraps its content and is centred.
        LayoutParams layoutParams2 = new LayoutParams(-2, -2);
        layoutParams2.gravity = Gravity.CENTER;
        this.container.addView(this.centerControl.container, layoutParams2);
        this.fullscreenPanel = new FullscreenPanel(this.mContext, this);
        LayoutParams layoutParams3 = new LayoutParams(-1, -1);
        this.container.addView(this.fullscreenPanel.container, layoutParams3);
        // The theme pass needs every part created, so it comes after all the addView calls.
        // refresh then applies the rules to the current states, because configureStates ran before
        // these views existed.
        onThemeChanged();
        refresh();
        // Registering last means no theme notification reaches onThemeChanged before the panels
        // exist.
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    @Override
    public final boolean handleMessage(int i, ActionParams ucParams, ActionParams ucParams2) {
        // Child panels pass this view as their observer, so their messages reach the outer
        // observer unchanged.
        return this.observer.handleMessage(i, ucParams, ucParams2);
    }

    @Override
    public final boolean processCommand(int i, ActionParams ucParams, ActionParams ucParams2) {
        boolean z = true;
        // Returns true for commands 10, 12, 13 and 17 even when the target panel is null. Any
        // other code returns false, so the caller knows it was not taken.
        switch (i) {
            case 10:
                if (this.controlBar != null) {
                    this.controlBar.processCommand(i, ucParams, ucParams2);
                }
                break;
            // Command 12 goes only to the progress view.
            case 12:
                if (this.progressView != null) {
                    this.progressView.processCommand(i, ucParams, ucParams2);
                }
                break;
            case 13:
                // Command 13 fans out to the tips, progress and control bar, in that order.
                if (this.tipsView != null) {
                    this.tipsView.processCommand(i, ucParams, ucParams2);
                }
                if (this.progressView != null) {
                    this.progressView.processCommand(i, ucParams, ucParams2);
                }
                if (this.controlBar != null) {
                    this.controlBar.processCommand(i, ucParams, ucParams2);
                }
                break;
            case 17:
                if (this.progressView != null) {
                    this.progressView.processCommand(i, ucParams, ucParams2);
                }
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    @Override
    public final void collectStateClasses(List list) {
        // Only these two state classes are subscribed, so only their changes update this view's
        // rules.
        list.add(DisplayStatus.class);
        list.add(HoverStatus.class);
    }

    @Override
    public final void onThemeChanged() {
        // The colour is read from theme resources, so it is fetched again on each theme change.
        this.background.setBackgroundColor(ResTools.getColor("constant_black50"));
        this.tipsView.onThemeChanged();
        this.progressView.onThemeChanged();
        this.controlBar.onThemeChanged();
        this.centerControl.onThemeChanged();
        this.fullscreenPanel.onThemeChanged();
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        if (notificationEvent.id == NotificationIds.THEME_CHANGED) {
            onThemeChanged();
        }
    }

    @Override
    public final void configureStates(MediaPlayerStateData mediaPlayerStateData) {
        // Keys 1, 2 and 3 are visible only in FullScreen, MiniScreen and MicroScreen respectively,
        // whatever the hover state. value ^ -1 is the bitwise complement, which selects every
        // other display status. Key 4 is hidden in MicroScreen and carries the status in Mini and
        // Full. Key 54 follows hover in any display. For example, going from MiniScreen to
        // FullScreen turns key 2 off and key 1 on, and gives key 4 the FullScreen rule.
        mediaPlayerStateData.forKeys(1).whenStates(DisplayStatus.FullScreen.value(), HoverStatus.ALL).setValue(new VisibilityRule(true)).whenStates(DisplayStatus.FullScreen.value() ^ -1, HoverStatus.ALL).setValue(new VisibilityRule(false)).forKeys(2).whenStates(DisplayStatus.MiniScreen.value(), HoverStatus.ALL).setValue(new VisibilityRule(true)).whenStates(DisplayStatus.MiniScreen.value() ^ -1, HoverStatus.ALL).setValue(new VisibilityRule(false)).forKeys(3).whenStates(DisplayStatus.MicroScreen.value(), HoverStatus.ALL).setValue(new VisibilityRule(true)).whenStates(DisplayStatus.MicroScreen.value() ^ -1, HoverStatus.ALL).setValue(new VisibilityRule(false)).forKeys(4).whenStates(DisplayStatus.MicroScreen.value(), HoverStatus.ALL).setValue(new VisibilityRule(false)).whenStates(DisplayStatus.MiniScreen.value(), HoverStatus.ALL).setValue(new VisibilityRule(DisplayStatus.MiniScreen)).whenStates(DisplayStatus.FullScreen.value(), HoverStatus.ALL).setValue(new VisibilityRule(DisplayStatus.FullScreen)).forKeys(54).whenStates(DisplayStatus.ALL, HoverStatus.HoverOn.value()).setValue(new VisibilityRule(true)).whenStates(DisplayStatus.ALL, HoverStatus.HoverOff.value()).setValue(new VisibilityRule(false));
        mediaPlayerStateData.addDataChangedListener(new ViewStateListener(this));
    }
}
