/*
 * A full-screen window with no title bar or tool bar that shows one album's videos in a feed list
 * and drives immersive playback. The constructor builds the content tab, stores the album and then
 * creates the assistant. The assistant receives the list's scroll events, window state changes and
 * every UI action. handleAction adds album data or hands list views to the media player manager
 * for a few codes, lets the assistant try the action, and passes it to the outer observer only if
 * the assistant rejects it.
 */
package com.uc.infoflow.qiqu.channel.widget.video.immerse;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.uc.application.infoflow.model.articlemodel.Response.InfoFlowResponse;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channelarticles.ChannelLinkArticle;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.SlotLayout;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelFeedTab;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.channel.VideoImmerseWinAssistant;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;
import com.uc.infoflow.qiqu.channel.widget.video.VideoManager;

public final class ImmerseWindow extends AbstractWindow2 implements AbsListView.OnScrollListener, IUiObserver {
    protected InfoFlowChannelContentTab contentTab;
    ChannelLinkArticle album;
    private IUiObserver observer;
    private VideoImmerseWinAssistant assistant;

    public ImmerseWindow(Context context, IDefaultWindowCallBacks iDefaultWindowCallBacks,
                         IUiObserver iUiObserver, ChannelLinkArticle channelLinkArticle) {
        super(context, iDefaultWindowCallBacks);
        this.observer = iUiObserver;
        invalidateIfNeeded();
        setSwipeEnabled(false);
        setStatusBarMode(1);
        SlotLayout.SlotLayoutParams layoutParams = new SlotLayout.SlotLayoutParams(-1);
        // getContentTab runs here, before album and assistant are set, so any action the tab
        // raises during its own setup sees a null album and no assistant.
        this.baseLayer.addView(getContentTab(), layoutParams);
        this.album = channelLinkArticle;
        this.assistant = new ImmerseAssistant(this, this.observer);
        this.assistant.listener = new PlayStatListener(this);
    }

    /**
     * Builds the feed tab on first call and reuses it afterwards. It uses a placeholder channel
     * with id -1 and has refresh turned off. This window is passed as the tab's observer and set
     * as its external scroll listener, so onScroll and onScrollStateChanged below receive list
     * scrolling.
     */
    final InfoFlowChannelContentTab getContentTab() {
        if (this.contentTab == null) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.id = -1L;
            this.contentTab = new ChannelFeedTab(getContext(), channelItem, "", this);
            this.contentTab.refreshLayout();
            this.contentTab.setRefreshEnabled(false);
            this.contentTab.start();
            this.contentTab.externalScrollListener = this;
        }
        return this.contentTab;
    }

    @Override
    protected final ToolBar createToolBar() {
        return null;
    }

    @Override
    protected final TitleBarParams createTitleBar() {
        return null;
    }

    @Override
    public final boolean handleAction(int i, ActionParams actionParams, ActionParams actionParams2) {
        boolean handleCommand;
        switch (i) {
            case 43:
                if (actionParams != null) {
                    View view = (View) actionParams.get(ParamKeys.VIEW);
                    if (view instanceof ListView) {
                        // A ListView passed with code 43 is handed to the media player manager
                        // with zero delay.
                        MediaPlayerManager.getInstance().scrollListDelayed((ListView) view, 0L);
                        break;
                    }
                }
                break;
            case 103:
                // For code 103, a statistic with value 0 is reported only when NEED_REPORT is true
                // and an album exists; the item id defaults to an empty string.
                if (actionParams != null && ((Boolean) actionParams.get(ParamKeys.NEED_REPORT, false)).booleanValue()) {
                    String str = (String) actionParams.get(ParamKeys.ITEM_ID, "");
                    if (this.album != null) {
                        WaStatTracker.getInstance().reportUprightPlay(this.album.getId(), str, 0);
                    }
                }
                if (!(actionParams == null || this.album == null)) {
                    // The params are then filled with the album id and title, so later handlers of
                    // the same action see which album it belongs to.
                    actionParams.put(ParamKeys.ALBUM_ID, this.album.getId());
                    actionParams.put(ParamKeys.ALBUM_TITLE, this.album.label);
                    break;
                }
        }
        // With no assistant, the action counts as handled and is not forwarded. Otherwise the
        // outer observer gets only the actions the assistant rejects, and it must be non-null
        // then.
        handleCommand = true;
        if (this.assistant != null) {
            handleCommand = this.assistant.handleCommand(i, actionParams);
        }
        return !handleCommand ? this.observer.handleAction(i, actionParams, actionParams2) : handleCommand;
    }

    /**
     * Feeds a response into the tab as a refresh, then hands the list to the media player manager
     * with a 700 ms delay.
     */
    public final void updateContent(InfoFlowResponse infoFlowResponse) {
        getContentTab().handleResponse(true, infoFlowResponse);
        if (this.contentTab != null && (this.contentTab.getListView() instanceof InfoFlowListView)) {
            InfoFlowListView infoFlowListView = (InfoFlowListView) this.contentTab.getListView();
            MediaPlayerManager.getInstance().scrollListDelayed(infoFlowListView, 700L);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        if (this.assistant != null) {
            this.assistant.onScrollStateChanged(absListView, i);
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        if (this.assistant != null) {
            // Only the first visible position is passed on; the visible and total item counts are
            // dropped.
            this.assistant.onScroll(absListView, i);
        }
    }

    @Override
    protected final void onWindowStateChange(byte b) {
        super.onWindowStateChange(b);
        if (this.assistant != null) {
            // States 1 and 2 start immersive mode and schedule the list with a 500 ms delay.
            // States 4, 5 and 7 stop it through the static stopImmerse. State 3 asks the video
            // manager to pre-stop. Other states do nothing, and nothing happens at all without an
            // assistant.
            if (b == (byte) 2 || b == (byte) 1) {
                this.assistant.startImmerse();
                if (this.contentTab != null && (this.contentTab.getListView() instanceof InfoFlowListView)) {
                    InfoFlowListView infoFlowListView = (InfoFlowListView) this.contentTab.getListView();
                    MediaPlayerManager.getInstance().scrollListDelayed(infoFlowListView, 500L);
                }
            } else if (b == (byte) 5 || b == (byte) 7 || b == (byte) 4) {
                VideoImmerseWinAssistant.stopImmerse();
            } else if (b == (byte) 3) {
                VideoManager.InstanceHolder.get().preStop();
            }
        }
    }
}
