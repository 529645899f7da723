/*
 * Builds an inline player overlay in one FrameLayout: an ad detail link and a share button at top
 * right, a FullscreenBar along the bottom, and a one-pixel progress line over it. Each child's id
 * doubles as its key in configureStates, where hover state chooses between the bottom bar and the
 * thin line, and full-screen state governs the ad link. Clicks travel outward through
 * handleMessage to the observer. processCommand takes commands inward to toggle the share button,
 * reset progress and switch the exit controls.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.DrawableLoader;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.IObserver;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.MediaKeys;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.BasePlayerView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls.FullscreenBar;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls.ProgressBarView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;

import java.util.List;

/**
 * Display video playback progress and AD
 */
public final class ProgressView extends BasePlayerView {

    private FullscreenBar bottomBar;
    /**
     * Set by command 12 in processCommand and then applied to the share button.
     */
    boolean shareVisible;
    private ProgressBarView progressBar;
    public FrameLayout container;
    private TextView adDetailText;
    private ImageView shareButton;
    private Theme theme = ThemeManager.getInstance().currentTheme;

    public ProgressView(Context context, IObserver observer) {
        super(context, observer);

        this.container = new FrameLayout(mContext);
        // The child ids below (16, 10, 15, 17) are the keys configureStates assigns visibility
        // values to.
        container.setId(2);

        adDetailText = new TextView(mContext);
        adDetailText.setId(16);
        adDetailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Theme.getDimen(R.dimen.infoflow_ad_video_detail_text_size));
        adDetailText.setCompoundDrawablePadding((int) Theme.getDimen(R.dimen.infoflow_ad_video_detail_padding));
        adDetailText.setText(Theme.getString(R.string.infoflow_ad_video_detail));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        params.rightMargin = (int) Theme.getDimen(R.dimen.infoflow_ad_video_detail_padding);
        params.topMargin = (int) Theme.getDimen(R.dimen.infoflow_ad_video_detail_padding);
        // Starts hidden; key 16 in configureStates gives it an AdDetailVisibility tied to full
        // screen.
        adDetailText.setVisibility(View.GONE);
        adDetailText.setOnClickListener(new AdDetailClickListener(this));
        container.addView(adDetailText, params);

        this.bottomBar = new FullscreenBar(this.mContext, this);
        // The id goes on the bar's container because that container, not the FullscreenBar object,
        // is the view added here.
        this.bottomBar.container.setId(10);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        this.container.addView(this.bottomBar.container, layoutParams);

        this.progressBar = new ProgressBarView(this.mContext);
        this.progressBar.setId(15);
        // Height 1 makes the progress a one-pixel line at the bottom, drawn over the bar because
        // it is added after it.
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.gravity = Gravity.BOTTOM;
        this.container.addView(this.progressBar, layoutParams);
        // Starts hidden; key 15 makes its visibility the inverse of the bottom bar's.
        this.progressBar.setVisibility(View.GONE);

        int padding = ResTools.getDimenInt(R.dimen.infoflow_item_video_share_btn_padding);
        // The padding is added to the size and applied only on top and right, so the drawable area
        // keeps the base size, inset from the corner.
        int btnSize = ResTools.getDimenInt(R.dimen.infoflow_item_video_btn_size) + padding;
        shareButton = new ImageView(mContext);
        shareButton.setId(17);
        shareButton.setPadding(0, padding, padding, 0);
        FrameLayout.LayoutParams shareButtonLayoutParams = new FrameLayout.LayoutParams(btnSize, btnSize, Gravity.TOP | Gravity.RIGHT);
        container.addView(shareButton, shareButtonLayoutParams);
        shareButton.setOnClickListener(new PanelClickListener(this));
    }

    /**
     * Forwards the message to the observer.
     */
    @Override
    public boolean handleMessage(int what, ActionParams aparams, ActionParams bparams) {
        return observer.handleMessage(what, aparams, bparams);
    }


    /**
     * Each command id is tested independently, and every call returns false.
     */
    @Override
    public boolean processCommand(int cmdId, ActionParams arams, ActionParams bparams) {
        if (12 == cmdId) {
            // Reads the Boolean stored under MediaKeys.keyFrameBitmap, defaulting to false;
            // INVISIBLE rather than GONE keeps the button's layout space.
            this.shareVisible = (Boolean) arams.get(MediaKeys.keyFrameBitmap, false);
            shareButton.setVisibility(this.shareVisible ? View.VISIBLE : View.INVISIBLE);
        }
        if (13 == cmdId && this.progressBar != null) {
            // Command 13 resets the thin progress line to 0.
            this.progressBar.setPercent(0);
        }

        if (17 == cmdId) {
            // Null params count as visible: the exit view shows and the exit button's right margin
            // is cleared. Otherwise the view becomes GONE and the button takes the exit padding as
            // its right margin.
            if (arams == null || (Boolean) arams.get(MediaKeys.VISIBLE, true)) {
                FullscreenBar bottomBar = this.bottomBar;
                bottomBar.exitView.setVisibility(View.VISIBLE);
                // The margin is changed only when the button exists and sits in a LinearLayout, so
                // the cast below is valid.
                if (bottomBar.exitButton != null && bottomBar.exitButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams exitParams = (LinearLayout.LayoutParams) bottomBar.exitButton.getLayoutParams();
                    if (exitParams != null) {
                        exitParams.rightMargin = 0;
                        bottomBar.exitButton.setLayoutParams(exitParams);
                    }
                }
            } else {
                FullscreenBar bottomBar = this.bottomBar;
                bottomBar.exitView.setVisibility(View.GONE);
                if (bottomBar.exitButton != null && bottomBar.exitButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams exitParams = (LinearLayout.LayoutParams) bottomBar.exitButton.getLayoutParams();
                    if (exitParams != null) {
                        exitParams.rightMargin = (int) (ResTools.getDimen(R.dimen.player_bottom_exit_fullscreen_padding));
                        bottomBar.exitButton.setLayoutParams(exitParams);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onThemeChanged() {
        // The theme is read again here instead of from the field, so colors follow the theme
        // current at the moment of the change.
        Theme theme = ThemeManager.getInstance().currentTheme;

        Drawable icon = DrawableLoader.getDrawable("infoflow_ad_video_icon_detail.png");
        int detailIconSize = (int) Theme.getDimen(R.dimen.infoflow_ad_video_detail_icon_size);
        // setCompoundDrawables draws with the bounds already set, so the icon is sized to a square
        // first and then placed to the right of the text.
        icon.setBounds(0, 0, detailIconSize, detailIconSize);
        adDetailText.setCompoundDrawables(null, null, icon, null);
        adDetailText.setTextColor(theme.getColor("constant_white"));

        // Child views restyle themselves; the share icon is reloaded through ResTools.
        bottomBar.onThemeChanged();
        progressBar.onThemeChanged();
        shareButton.setImageDrawable(ResTools.getXxhdpiDrawable("share_icon_dark.png", "default_white"));
    }


    @Override
    protected void collectStateClasses(List stateClasses) {
        // Only hover and play status are collected, matching the two state arguments of each
        // whenStates below.
        stateClasses.add(MediaPlayerStateData.HoverStatus.class);
        stateClasses.add(MediaPlayerStateData.PlayStatus.class);
    }

    @Override
    protected void configureStates(MediaPlayerStateData stateData) {
        // Keys 10 and 17 (bottom bar, share button) show only while hover is on; key 15 (progress
        // line) is their inverse, so with hover off only the thin line remains. Play status is ALL
        // in every rule. Key 16 always maps to one AdDetailVisibility, whose answer depends on
        // full screen rather than on these states.
        stateData.forKeys(10)
                .whenStates(MediaPlayerStateData.HoverStatus.HoverOff.value(), MediaPlayerStateData.PlayStatus.ALL)
                    .setValue(new VisibleFlag(false))
                .whenStates(MediaPlayerStateData.HoverStatus.HoverOn.value(), MediaPlayerStateData.PlayStatus.ALL)
                    .setValue(new VisibleFlag(true))
                .forKeys(15)
                .whenStates(MediaPlayerStateData.HoverStatus.HoverOff.value(), MediaPlayerStateData.PlayStatus.ALL)
                    .setValue(new VisibleFlag(true))
                .whenStates(MediaPlayerStateData.HoverStatus.HoverOn.value(), MediaPlayerStateData.PlayStatus.ALL)
                    .setValue(new VisibleFlag(false))
                .forKeys(17)
                .whenStates(MediaPlayerStateData.HoverStatus.HoverOff.value(), MediaPlayerStateData.PlayStatus.ALL)
                    .setValue(new VisibleFlag(false))
                .whenStates(MediaPlayerStateData.HoverStatus.HoverOn.value(), MediaPlayerStateData.PlayStatus.ALL)
                    .setValue(new VisibleFlag(true))
                .forKeys(16)
                .whenStates(MediaPlayerStateData.HoverStatus.ALL, MediaPlayerStateData.PlayStatus.ALL)
                    .setValue(new AdDetailVisibility(this));

        // The listener is built with this view, so configured values can reach its children.
        stateData.addDataChangedListener(new VisibilityStateListener(this));
    }


    /**
     * Fixed visibility stored per key; subclasses such as AdDetailVisibility override isVisible to
     * decide at query time instead.
     */
    public static class VisibleFlag {

        private boolean visible;

        public VisibleFlag(boolean visible) {
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }
    }
}
