/*
 * Base for transitions that animate a playing list video card into a web window. isAnimating finds
 * the first visible VideoCard2 whose video has started and stores it, and the transition proceeds
 * only when one exists. startAnimation then adds a hidden black mask over the source window and
 * records the card geometry that frame updates read. onAnimationStart shows the mask and builds
 * cover layouts in the destination web window, and removeOverlays detaches them. The calls depend
 * on this order, since each uses fields the earlier one set.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.system.SystemUtil;
import com.uc.base.system.Settings2;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.AbstractWindow;
import com.uc.framework.TransitionAnimator;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelWindow;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelWindow;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;
import com.uc.infoflow.qiqu.main.InfoFlowWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

public abstract class VideoTransitionBase extends TransitionAnimator {
    /**
     * A single Rect that the update listener overwrites every frame.
     */
    protected Rect clipRect = new Rect();
    protected int windowHeight;
    /**
     * True when the card's top is at or below the status bar, so the clip top moves down to it;
     * false when the card sits above it and the clip top moves up.
     */
    protected boolean expandDown;
    private int toolbarHeight;
    /**
     * endTop and bottomY are the video area's top and bottom in the source window, with the title
     * divider excluded.
     */
    protected int endTop;
    protected int bottomY;
    protected int statusBarHeight;
    protected int bottomOffset;
    protected boolean useDarkBackground;
    protected VideoCard2 videoWidget;
    protected int topDistance;
    protected int bottomDistance;
    protected View maskView;
    protected RelativeLayout topLayout;
    protected RelativeLayout bottomLayout;

    protected int getAnimationDuration() {
        return 500;
    }

    /**
     * param must be a Boolean, and it picks the dark or white colour for the cover layouts.
     * statusBarHeight stays 0 unless the status bar is immersive, in which case the clip starts at
     * the window top.
     */
    public VideoTransitionBase(Object param) {
        Theme theme = ThemeManager.getInstance().theme;
        this.toolbarHeight = (int) Theme.getDimen(R.dimen.infoflow_toolbar_height);
        this.windowHeight = HardwareUtil.windowHeight;
        this.statusBarHeight = 0;
        if (Settings2.isImmersiveStatusBar()) {
            this.statusBarHeight = SystemUtil.getStatusBarHeight(AppContextHolder.getContext());
        }
        this.useDarkBackground = ((Boolean) param).booleanValue();
    }

    /**
     * Returns the top divider's layout height, or 0 when there is no VideoCardView or the divider
     * is GONE (8); it is subtracted so the animation targets the video below the divider.
     */
    protected final int getTitleBarHeight() {
        if (this.videoWidget == null || !(this.videoWidget.videoWidget instanceof VideoCardView)) {
            return 0;
        }
        VideoCardView vcw = (VideoCardView) this.videoWidget.videoWidget;
        if (vcw.topDivider.getVisibility() == 8) {
            return 0;
        }
        return vcw.topDivider.getLayoutParams().height;
    }

    /**
     * Full VideoCardView height including the divider, or 0 when there is none.
     */
    protected final int getVideoWidgetHeight() {
        if (this.videoWidget == null || !(this.videoWidget.videoWidget instanceof VideoCardView)) {
            return 0;
        }
        return ((VideoCardView) this.videoWidget.videoWidget).getHeight();
    }

    // Adds the mask and measures how far the playing card is from the window's top and bottom edges.
    @Override
    public void startAnimation() {
        this.maskView = new View(AppContextHolder.getContext());
        // -16777216 is opaque black; the mask stays INVISIBLE (4) until onAnimationStart.
        this.maskView.setBackgroundColor(-16777216);
        this.maskView.setVisibility(4);
        ((AbstractWindow) this.fromWindow).mBaseLayer.addView(this.maskView, new ViewGroup.LayoutParams(-1, -1));
        // Example: a card at y=300 with a 40 divider and height 400, in a 1920 window with a 60
        // status bar, gives endTop 340, videoHeight 360, bottomY 700, topDistance 280 and
        // bottomDistance 1220.
        int[] rect = Utilities.getRelativeLocation(this.videoWidget, this.fromWindow);
        this.expandDown = true;
        if (rect[1] < this.statusBarHeight) {
            this.expandDown = false;
        }
        int titleHeight = getTitleBarHeight();
        this.endTop = rect[1] + titleHeight;
        int videoHeight = getVideoWidgetHeight() - titleHeight;
        this.bottomY = this.endTop + videoHeight;
        int top = this.endTop;
        int bottom = (this.windowHeight - this.endTop) - videoHeight;
        this.topDistance = Math.abs(top);
        // topDistance is measured from the status bar, where the clip top starts, so the bar is
        // subtracted when moving down and added when moving up past it.
        if (this.expandDown) {
            this.topDistance -= this.statusBarHeight;
        } else {
            this.topDistance += this.statusBarHeight;
        }
        this.bottomDistance = Math.abs(bottom);
    }

    /**
     * As a side effect, caches the found card in videoWidget, which startAnimation and the height
     * helpers read, so this must run first.
     */
    @Override
    public final boolean isAnimating() {
        this.videoWidget = findVideoWidget();
        return this.videoWidget != null;
    }

    /**
     * Finds the list in one of two places: the main window's current channel tab (from either
     * content window type) or a ChannelWindow's content tab. Any exception, such as a failed cast,
     * is logged silently and yields null.
     */
    private InfoFlowListView findListView() {
        InfoFlowListView listView = null;
        InfoFlowChannelContentTab contentTab = null;
        try {
            if (this.fromWindow instanceof InfoFlowWindow) {
                InfoFlowWindow mainWindow = (InfoFlowWindow) this.fromWindow;
                if (mainWindow.contentWindow instanceof InfoFlowChannelWindow) {
                    contentTab = (InfoFlowChannelContentTab) ((InfoFlowChannelWindow) mainWindow.contentWindow).getCurrentTabView();
                } else if (mainWindow.contentWindow instanceof ChannelController) {
                    contentTab = (InfoFlowChannelContentTab) ((ChannelController) mainWindow.contentWindow).getCurrentTabView();
                }
                if (contentTab != null) {
                    listView = (InfoFlowListView) contentTab.getListView();
                }
            } else if ((this.fromWindow instanceof ChannelWindow) && ((ChannelWindow) this.fromWindow).getContentTab() != null) {
                listView = (InfoFlowListView) ((ChannelWindow) this.fromWindow).getContentTab().getListView();
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
        return listView;
    }

    // Returns the visible list card whose video has started, if any.
    private VideoCard2 findVideoWidget() {
        try {
            InfoFlowListView listView = findListView();
            if (listView == null) {
                return null;
            }
            int childCount = listView.getChildCount();
            // Only attached children are scanned, so a started card scrolled off screen is not
            // found, and the first match wins.
            for (int i = 0; i < childCount; i++) {
                View child = listView.getChildAt(i);
                if (child instanceof VideoCard2 && ((VideoCard2) child).videoStarted) {
                    return (VideoCard2) child;
                }
            }
            return null;
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
            return null;
        }
    }

    protected final RelativeLayout getTopLayout() {
        return this.topLayout;
    }

    protected final RelativeLayout getBottomLayout() {
        return this.bottomLayout;
    }

    /**
     * Requires startAnimation to have created maskView.
     */
    protected final void onAnimationStart() {
        this.maskView.setVisibility(0);
        this.topLayout = new RelativeLayout(AppContextHolder.getContext());
        this.topLayout.setBackgroundColor(ResTools.getColor(this.useDarkBackground ? "infoflow_list_video_bottom_bg_color" : "default_white"));
        this.topLayout.setVisibility(4);
        this.bottomLayout = new RelativeLayout(AppContextHolder.getContext());
        this.bottomLayout.setBackgroundColor(ResTools.getColor(this.useDarkBackground ? "infoflow_list_video_bottom_bg_color" : "default_white"));
        this.bottomLayout.setVisibility(4);
        // The covers are attached only when the destination is an InfoFlowWebWindow; otherwise
        // they stay detached and removeOverlays skips them.
        if (this.toWindow instanceof InfoFlowWebWindow) {
            InfoFlowWebWindow webWindow = (InfoFlowWebWindow) this.toWindow;
            FrameLayout webContainer = webWindow.webContainer;
            if (webContainer != null) {
                View videoHeader = webContainer.findViewById(10);
                // Inserting at the header's index draws the top cover just beneath the video
                // header but above the earlier children.
                if ((videoHeader instanceof VideoCardView) && webContainer.indexOfChild(videoHeader) >= 0) {
                    webContainer.addView(this.topLayout, webContainer.indexOfChild(videoHeader), new FrameLayout.LayoutParams(-1, -1));
                }
            }
            RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.infoflow_toolbar_height));
            // Rule 12 is ALIGN_PARENT_BOTTOM, so the toolbar-high cover sits at the bottom, where
            // the update listener slides it with the toolbar.
            toolbarParams.addRule(12, -1);
            webWindow.mTopLayer.addView(this.bottomLayout, toolbarParams);
        }
    }

    /**
     * Each cover's parent is checked, so covers that were never attached are skipped; removing the
     * mask assumes startAnimation ran.
     */
    protected final void removeOverlays() {
        ((AbstractWindow) this.fromWindow).mBaseLayer.removeView(this.maskView);
        if (this.topLayout != null && (this.topLayout.getParent() instanceof ViewGroup)) {
            ((ViewGroup) this.topLayout.getParent()).removeView(this.topLayout);
        }
        if (this.bottomLayout != null && (this.bottomLayout.getParent() instanceof ViewGroup)) {
            ((ViewGroup) this.bottomLayout.getParent()).removeView(this.bottomLayout);
        }
    }

    protected final ImageView captureVideoSnapshot() {
        View bottomBar;
        if (this.videoWidget == null || !(this.videoWidget.videoWidget instanceof VideoCardView)) {
            bottomBar = null;
        } else {
            bottomBar = ((VideoCardView) this.videoWidget.videoWidget).bottomBar;
        }
        if (bottomBar != null) {
            // Turning the cache off and then on discards any stale bitmap, so getDrawingCache
            // renders the bottom bar as it is now.
            bottomBar.setDrawingCacheEnabled(false);
            bottomBar.setDrawingCacheEnabled(true);
            Bitmap videoSnapshot = bottomBar.getDrawingCache();
            ImageView videoSnapshotView = new ImageView(AppContextHolder.getContext());
            // The ImageView shows the cache bitmap itself, not a copy; null is returned when there
            // is no VideoCardView or bottom bar.
            videoSnapshotView.setImageBitmap(videoSnapshot);
            return videoSnapshotView;
        }
        return null;
    }
}
