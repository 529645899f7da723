/*
 * Stacks a player view, an error-tips panel and a loading spinner in one frame and switches which
 * of them shows. The constructor adds the tips panel and spinner. The PlayerCore view arrives
 * later through setMediaView and is always inserted at child index 0, beneath both. setShowType
 * picks the visible mix, a theme-change notification restyles the tips and spinner, and
 * handleMessage passes messages on to the observer the constructor received.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.LoadingSpinner;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.IObserver;

/**
 * 视频播放器的组合容器，组合播放视图、错误提示与加载动画
 */
public final class CombMediaPlayer extends FrameLayout implements INotify, IObserver {
    private Context mContext;
    public PlayerCore mediaView;
    private ControllerBase tipsView;
    private IObserver observer;

    private LoadingSpinner loadingView;

    public CombMediaPlayer(Context context, IObserver observer) {
        super(context);
        mContext = context;
        this.observer = observer;

        // The panel gets this container as its observer, and handleMessage below forwards whatever
        // the panel sends.
        tipsView = new ControllerBase(mContext, this);// 错误提示的控制器
        this.addView(tipsView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The spinner is added after the tips panel, so it draws above it, centered at 35 dp
        // converted to pixels.
        loadingView = new LoadingSpinner(getContext());
        loadingView.setStrokeWidth(2.0F);
        loadingView.rotationSpeed = 10.0F;
        int dimensionPixelSize = ResTools.dpToPxI(35.0F);
        this.addView(loadingView, new FrameLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize, Gravity.CENTER));
        // Everything starts hidden; then the current theme is applied and later theme changes are
        // listened for.
        this.setShowType(ShowType.None);
        onThemeChanged();
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    /**
     * Colors the tips text white and gives the action button a yellow 1 px stroke, rounded corners
     * and a constant_white_transparent fill. A new drawable is built on every call, so each theme
     * switch replaces the old button background.
     */
    private void onThemeChanged() {
        ControllerBase tipsView = this.tipsView;
        Theme theme = ThemeManager.getInstance().theme;
        tipsView.tipsText.setTextColor(theme.getColor("constant_white"));
        tipsView.actionButton.setTextColor(theme.getColor("constant_yellow"));
        TextView actionButton = tipsView.actionButton;
        Theme buttonTheme = ThemeManager.getInstance().theme;
        int strokeColor = buttonTheme.getColor("constant_yellow");
        GradientDrawable background = new GradientDrawable();
        background.setStroke(1, strokeColor);
        background.setCornerRadius(Theme.getDimen(R.dimen.play_tips_button_round_radius));
        background.setColor(buttonTheme.getColor("constant_white_transparent"));
        actionButton.setBackgroundDrawable(background);
        tipsView.setBackgroundColor(theme.getColor("constant_black75"));
        loadingView.onThemeChange();
    }

    /**
     * 将播放视图以全屏尺寸加入容器，已加入时只更新布局参数
     */
    public final void attachMediaView() {
        // Does nothing until setMediaView has supplied a view. Otherwise it sizes the view to fill
        // the container, only updating its layout params if it already has a parent.
        if (mediaView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if (mediaView.getParent() != null) {
                mediaView.setLayoutParams(params);
            } else {
                addView(mediaView, 0, params);
            }
        }
    }

    private void resetLoadingAlpha() {

        // The rotation is reset only while the spinner is hidden, so a spinner already on screen
        // keeps its angle instead of jumping back to 0.
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.rotation = 0.0f;
        }
    }

    /**
     * Every case sets all three children, touching the media view only when one has been set; the
     * tips panel and spinner always exist after construction. Loading and MediaAndLoading reset
     * the spinner before showing it.
     */
    public final void setShowType(ShowType param) {
        switch (param) {
            case Loading:
                if (mediaView != null) {
                    mediaView.setVisibility(View.GONE);
                }
                tipsView.setVisibility(View.GONE);
                resetLoadingAlpha();
                loadingView.setVisibility(View.VISIBLE);
                break;
            case None:
                if (mediaView != null) {
                    mediaView.setVisibility(GONE);
                }
                tipsView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                break;
            case Media:
                if (mediaView != null) {
                    mediaView.setVisibility(VISIBLE);
                }
                tipsView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                break;
            case Tips:
                if (mediaView != null) {
                    mediaView.setVisibility(GONE);
                }
                tipsView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;
            case MediaAndLoading:
                if (mediaView != null) {
                    mediaView.setVisibility(View.VISIBLE);
                }
                tipsView.setVisibility(View.GONE);
                resetLoadingAlpha();
                loadingView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public final void setMediaView(PlayerCore param) {
        if (param != null) {
            this.mediaView = param;
            if (PlayerCore.isPrepared()) {
                attachMediaView();
            } else {
                if (mediaView != null) {
                    FrameLayout.LayoutParams params;
                    // Before preparation the view stays in the hierarchy but shrunk to a centered
                    // 1x1 pixel box, or 2x2 below API level 14, until attachMediaView enlarges it.
                    if (Build.VERSION.SDK_INT < 14) {
                        params = new FrameLayout.LayoutParams(2, 2, Gravity.CENTER);
                    } else {
                        params = new FrameLayout.LayoutParams(1, 1, Gravity.CENTER);
                    }

                    if (mediaView.getParent() != null) {
                        mediaView.setLayoutParams(params);
                    } else {
                        addView(mediaView, 0, params);
                    }

                }
            }
        }
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        // The constructor registers only for theme changes, so this is the one id acted on.
        if (notificationEvent.id == NotificationIds.THEME_CHANGED) onThemeChanged();
    }

    /**
     * 设置容器的状态
     */
    public enum ShowType {
        None, Loading, Media, Tips, MediaAndLoading
    }

    @Override
    public final boolean handleMessage(int msgId, ActionParams params, ActionParams ext) {
        // This needs a non-null observer from the constructor; its return value goes straight back
        // to the sender.
        return observer.handleMessage(msgId, params, ext);
    }
}
