/*
 * Standalone window that shows one channel's feed under a plain title bar, with no toolbar. The
 * constructor places the content tab below the title bar. With an immersive status bar, it pads
 * the window and paints the status-bar band itself. Actions from the content go first to the video
 * assistant, then to the few cases handled here, and everything else goes to the UI observer.
 * Theme and window-state changes recolor the title bar and background, keep the status bar's dark
 * flag in step with nightMode, and pass the window state on to the list view.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.base.system.SystemHelper;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.SlotLayout;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.framework.ui.widget.titlebar.DefaultTitleBar;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.media.MediaAbTest;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;

import java.util.ArrayList;

public final class ChannelWindow extends ChannelWindowBase implements AbsListView.OnScrollListener {

    private Paint backgroundPaint;
    private IDefaultWindowCallBacks backCallbacks;
    /**
     * Starts from the media A/B flag and is later set by updateThemeStyle; isDarkStyle combines it
     * with the global night mode.
     */
    private boolean nightMode;
    private int titleBarHeight;

    public ChannelWindow(Context context,
                         IDefaultWindowCallBacks backCallbacks,
                         IUiObserver observer,
                         long channelId,
                         String channelName) {
        super(context, backCallbacks, observer, channelId, channelName, false, true);

        this.backCallbacks = backCallbacks;
        titleBarHeight = ResTools.getDimenInt(R.dimen.titlebar_height);
        setTitle(channelName);
        invalidateIfNeeded();

        SlotLayout.SlotLayoutParams layoutParams = new SlotLayout.SlotLayoutParams(-1);
        // A top margin equal to the title bar height keeps the content from sitting under the
        // title bar.
        layoutParams.topMargin = titleBarHeight;
        baseLayer.addView(getContentTab(), layoutParams);
        onThemeChange();

        if (SystemHelper.isStatusBarImmersive()) {
            // The top padding reserves the status bar height, and dispatchDraw fills that band
            // with backgroundPaint.
            setPadding(0, SystemUtil.getStatusBarHeight(getContext()), 0, 0);
            backgroundPaint = new Paint();
            backgroundPaint.setColor(ResTools.getColor("default_white"));
        }

        nightMode = MediaAbTest.enabled;
    }

    @Override
    public final boolean isVideoAssistantEnabled() {
        return true;
    }

    @Override
    public final boolean usesImmerseLayout() {
        // The immersive layout is used only when the remote parameter is exactly "1"; a missing
        // value gives false.
        return "1".equals(UcParamService.getInstance().getUcParam("video_enable_immerse"));
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (SystemHelper.isStatusBarImmersive() && backgroundPaint != null) {
            // Drawn after the children, so the band covers whatever lies under the status bar.
            canvas.drawRect(0.0F, 0.0F, getWidth(), SystemUtil.getStatusBarHeight(getContext()), backgroundPaint);
        }
    }

    @Override
    public final ToolBar createToolBar() {
        return null;
    }

    @Override
    protected final TitleBarParams createTitleBar() {
        DefaultTitleBar titleBar = new DefaultTitleBar(getContext(), this);
        titleBar.setLayoutParams(createTitleBarParams());
        titleBar.setId(4096);
        baseLayer.addView(titleBar);
        return titleBar;
    }

    @Override
    public final void requestChannelLoad() {
        // Action 17 asks the observer to open this channel directly as window type 9 with a forced
        // refresh.
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.CHANNEL_ID, channelId);
        params.put(ParamKeys.CHANNEL_NAME, channelName);
        params.put(ParamKeys.FLAG_OPEN_DIRECTLY, true);
        params.put(ParamKeys.WINDOW_TYPE, 9);
        params.put(ParamKeys.FLAG_FORCE_REFRESH, true);
        uiObserver.handleAction(17, params, null);
        params.recycle();
    }

    @Override
    public final InfoFlowChannelContentTab getContentTab() {
        // Built on first use from a bare ChannelItem that holds only the id. Every call, not just
        // the first, marks it as in-window again, refreshes its layout and turns off its header.
        if (contentTab == null) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.id = channelId;
            contentTab = new InfoFlowChannelContentTab(getContext(), -1, channelItem, channelName, 9, this, 2);
        }
        contentTab.inWindow = true;
        contentTab.refreshLayout();
        contentTab.setHeaderEnabled(false);
        return contentTab;
    }

    @Override
    public final void destroy() {
        if (contentTab != null) {
            ActionParams params = ActionParams.obtain();
            // Action 371 fills the output params with the list of opened channels.
            uiObserver.handleAction(371, null, params);
            // A missing list counts as the channel not being open anywhere else, so the tab is
            // destroyed.
            ArrayList list = (ArrayList) params.get(ParamKeys.OPENED_CHANNELS);
            params.recycle();
            // Keep the content when the channel is still open elsewhere
            if (list == null || !list.contains(channelName))
                contentTab.destroy();
        }
    }

    @Override
    public final boolean handleAction(int i, ActionParams params, ActionParams extra) {
        boolean flag;
        // The video assistant goes first; if it handles the command, nothing else runs.
        if (videoAssistant != null) {
            flag = videoAssistant.handleCommand(i, params);
            if (flag)
                return flag;
            flag = true;
        } else {
            flag = true;
        }
        switch (i) {
            default:
                flag = false;
                break;
            // 305 goes back through the window callbacks and is not forwarded.
            case 305:
                if (backCallbacks != null)
                    backCallbacks.onGoBackClicked();
                break;
            // 510 is marked as seen by the window but is still forwarded to the observer.
            case 510:
                if (params != null)
                    params.put(ParamKeys.FLAG_HANDLED_BY_WINDOW, true);
                flag = false;
                break;
            // 43 schedules autoplay on the list right away; 44 and 45 wait 500 ms first.
            case 43:
                if (params != null) {
                    View inner = (View)params.get(ParamKeys.VIEW);
                    if (inner instanceof ListView)
                        MediaPlayerManager.getInstance().scheduleAutoPlay((ListView)inner, 0L);
                }
                break;
            case 45:
            case 44:
                if (params != null) {
                    View inner = (View)params.get(ParamKeys.VIEW);
                    if (inner instanceof ListView)
                        MediaPlayerManager.getInstance().scheduleAutoPlay((ListView)inner, 500L);
                }
                break;
        }
        // Unmatched codes and 510 go on to the observer, and its answer becomes the result.
        if (!flag)
            flag = uiObserver.handleAction(i, params, extra);
        return flag;
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        setBackgroundColor(ResTools.getColor("default_white"));
        DefaultTitleBar titleBar = (DefaultTitleBar) this.titleBar;
        titleBar.setTitleTextColor(ResTools.getColor("default_grayblue"));
        titleBar.setBackgroundColor(ResTools.getColor("default_white"));

        DefaultTitleBar titleBar2 = (DefaultTitleBar) titleBar;
        titleBar2.setBackIcon(ResTools.getXxhdpiDrawable("infoflow_titlebar_back.png", "default_grayblue"));
    }

    @Override
    protected final void onWindowStateChange(byte b) {
        super.onWindowStateChange(b);
        // Only states 1 and 2 update the status bar; every state is still passed to the list.
        switch (b) {
            case 0:
            default:
                break;
            case 1:
            case 2:
                SystemHelper.setStatusBarDark(isDarkStyle());
                break;
        }

        View listView = getContentTab().getListView();
        if (listView != null && listView instanceof InfoFlowListView) {
            ActionParams actionparams = ActionParams.obtain();
            // Command 3 passes the raw window state byte to the list view.
            actionparams.put(ParamKeys.WINDOW_STATE, b);
            ((InfoFlowListView)listView).processCommand(3, actionparams, null);
            actionparams.recycle();
        }
    }

    public final boolean isDarkStyle() {
        return nightMode || ResTools.isNightMode();
    }

    @Override
    public final void updateThemeStyle(float f, float f1, int i) {
        DefaultTitleBar t = (DefaultTitleBar) titleBar;
        t.setTitleTextColor(ResTools.getTemporalColor(ResTools.getColor("default_grayblue"), ResTools.getColor("constant_white"), f));
        titleBar.setBackgroundColor(ResTools.getTemporalColor(ResTools.getColor("default_white"), ResTools.getColor("constant_dark"), f));
        setBackgroundColor(ResTools.getTemporalColor(ResTools.getColor("default_white"), 0xff000000, f));

        // Mode 1 switches to dark and mode 2 to light; other modes only blend colors by f and
        // leave nightMode and the content tab alone.
        if (i == 2 || i == 1) {
            boolean isNight = i == 1;
            if (isNight) {
                nightMode = true;
                getContentTab().enableDarkTheme();
            } else {
                nightMode = false;
                getContentTab().disableDarkTheme();
            }
            SystemHelper.setStatusBarDark(isDarkStyle());
        }
        // The status-bar band is blended with the same factor and redrawn.
        if (SystemHelper.isStatusBarImmersive() && backgroundPaint != null) {
            backgroundPaint.setColor(ResTools.getTemporalColor(ResTools.getColor("default_white"), 0xff000000, f));
            invalidate();
        }
    }
}
