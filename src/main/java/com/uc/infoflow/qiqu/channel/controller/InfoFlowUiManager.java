/*
 * Connects the home channel screen to the rest of the app. Network responses, channel list
 * updates, window callbacks and UI actions all arrive here and are applied to a single
 * ChannelController, which getChannelView creates on first use. handleAction is the central
 * dispatcher: it handles the action ids it knows and forwards any it does not handle to the
 * IUiObserver passed to the constructor. Shared state is channelContainer, a channel edit
 * controller and an interest manager created on first need, and a weak cache of video channel
 * tabs. Channel editing uses two actions in order: action 201 opens the editor and pauses
 * playback, and action 278 saves the order, resumes playback and closes the editor.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.uc.application.infoflow.model.articlemodel.Response.InfoFlowResponse;
import com.uc.application.infoflow.model.bean.StatRecord;

import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.bean.card.VideoItem;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelTipsModel;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelModel;
import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;
import com.uc.application.infoflow.model.util.CardTypes;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.business.ConfigHelper;
import com.uc.business.SimpleBusinessHandler;
import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.MessageIds;
import com.uc.framework.NamedHandler;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiCommandProcessor;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.InfoFlowStats;
import com.uc.infoflow.qiqu.base.stat.StatUploader;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;
import com.uc.infoflow.qiqu.business.media.ArticleMenuController;
import com.uc.infoflow.qiqu.business.media.MediaActionListener;
import com.uc.infoflow.qiqu.business.media.MediaPlayManager;

import com.uc.infoflow.qiqu.business.qiqu.FloatingView;
import com.uc.infoflow.qiqu.business.qiqu.QiquChannelUtil;
import com.uc.infoflow.qiqu.business.qiqu.task.QiquInitTask;
import com.uc.infoflow.qiqu.business.qiqu.task.QiquReportTask;
import com.uc.infoflow.qiqu.business.qiqu.task.QiquTaskSwitch;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelTabBar;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelTabContainer;
import com.uc.infoflow.qiqu.channel.widget.channel.FoldButtonClickListener;
import com.uc.infoflow.qiqu.channel.widget.channel.IChannelTab;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelView;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelRefreshTask;
import com.uc.infoflow.qiqu.channel.widget.channel.VideoImmerseWinAssistant;
import com.uc.infoflow.qiqu.channel.widget.channel.XiaoJianBottomTip;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousItemView;
import com.uc.infoflow.qiqu.channel.widget.interest.IndicatorRefreshRunnable;
import com.uc.infoflow.qiqu.channel.widget.interest.InterestWidget;
import com.uc.infoflow.qiqu.channel.widget.interest.ProgressView;
import com.uc.infoflow.qiqu.channel.widget.interest.InterestSimpleWindow;


import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;


import com.uc.infoflow.qiqu.channel.widget.video.feed.CoverImageListener;
import com.uc.infoflow.qiqu.channel.widget.video.feed.VideoChannelWindow;
import com.uc.infoflow.qiqu.channel.widget.video.feed.VideoListTab;
import com.uc.infoflow.qiqu.channel.widget.video.feed.VideoListCache;
import com.uc.infoflow.qiqu.channel.widget.refresh.ChannelRefreshView;
import com.uc.model.SettingsModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InfoFlowUiManager extends EmptyWindowCallBacks implements IUiCommandProcessor, IUiObserver, FavoriteProviderCallBack.IFavoriteDataObserver {
    private ChannelEditController channelEditController;
    private InterestManager interestManager;
    private FloatingView floatingView;
    private Context mContext;
    protected final BaseWindowManager windowManager;
    protected NotificationWindowManager windowSettings;
    private ControllerContext core;
    IUiObserver uiObserver;
    NamedHandler handler = new NamedHandler("InfoFlowUiManager", Looper.getMainLooper());
    private MediaActionListener mediaObserver;
    ArticleMenuController articleMenuController;
    /**
     * Maps a channel id, boxed as a Long, to a WeakReference holding that channel's IChannelTab.
     * Only ids that pass isVideoChannel are stored, by action 512. resetTabs empties it, and a tab
     * the collector has reclaimed is rebuilt the next time it is asked for.
     */
    private HashMap channelTabCache;
    /**
     * Stays null until getChannelView creates it. Most methods below check it and do nothing while
     * it is null, so calls made before the channel view exists are dropped.
     */
    ChannelController channelContainer = null;
    /**
     * The position passed to InfoFlowChannelModel.updateChannel when action 451 updates a channel
     * item. It keeps its default of 0 unless code outside this class sets it.
     */
    public int channelPosition = 0;

    /**
     * Takes the window manager and notification window manager from the controller context. Media
     * actions go to an InfoFlowMediaActionListener, which is given this manager.
     */
    public InfoFlowUiManager(Context context, ControllerContext windowCore, IUiObserver iUiObserver) {
        mContext = context;
        core = windowCore;
        windowManager = windowCore.adManager;
        windowSettings = windowCore.notificationWindowManager;
        uiObserver = iUiObserver;
        mediaObserver = new InfoFlowMediaActionListener(this);
        articleMenuController = new ArticleMenuController(mContext, this, core.msgDispatcher, core.pageManager);
        // After this registration, changes to favorite data come back to this object through
        // notifyDataChanged.
        FavoriteModel.addDataObserver(this);
    }

    /**
     * Routes a response for channelId to that channel's tab inside the current container.
     * isCurrentTab tells the tab whether it is the one on screen. When no container exists yet,
     * the response is dropped.
     */
    public final void onNetResponse(long channelId, InfoFlowResponse response) {
        if (channelContainer != null) {
            int position = channelContainer.indexOfChannel(channelId);
            ChannelController channelController = channelContainer;
            boolean isCurrentTab = channelContainer.getCurrentTab() == position;
            if (channelController.channelView != null) {
                View view = channelController.getTabViewAt(position);
                if (view instanceof InfoFlowChannelContentTab) {
                    InfoFlowChannelContentTab tab = (InfoFlowChannelContentTab) view;
                    // A successful NEW response with data that arrives while a pull refresh is
                    // pending is not applied at once. ChannelRefreshTask applies it 300 ms later,
                    // which gives the refresh view time before the list changes.
                    if (response.hasData && response.methodType == InfoFlowNetConstDef.ChannelMethodType.NEW
                            && response.state == InfoFlowResponse.StateCode.OK && channelController.refreshPending) {
                        channelController.postDelayed(new ChannelRefreshTask(channelController, tab, isCurrentTab, response), 300L);
                    } else {
                        // In every other case, including errors, empty data and other method
                        // types, the tab handles the response at once and the refresh indicator is
                        // ended. The pending refresh therefore never waits on a failed request.
                        tab.handleResponse(isCurrentTab, response);
                        channelController.onRefreshFinished();
                    }
                }
                // Autoplay is scheduled only when the response belongs to the visible tab and that
                // tab's list is an InfoFlowListView. The 700 ms delay lets the new rows lay out
                // before a video is chosen.
                if (isCurrentTab && channelController.getCurrentTabView() instanceof InfoFlowChannelContentTab
                        && ((InfoFlowChannelContentTab) channelController.getCurrentTabView()).getListView() instanceof InfoFlowListView) {
                    InfoFlowListView listView = (InfoFlowListView) ((InfoFlowChannelContentTab) channelController.getCurrentTabView()).getListView();
                    MediaPlayManager.getInstance().scheduleAutoPlay(listView, 700L);
                }
            }
            // This message is sent for any NEW response, whatever its state and whether or not a
            // tab view matched.
            if (response.methodType == InfoFlowNetConstDef.ChannelMethodType.NEW) {
                core.msgDispatcher.sendMessage(MessageIds.commandId324, 0L);
            }
        }
    }

    /**
     * Replaces the container's channel list with channels. A null or empty list is ignored, so the
     * current tabs stay as they are.
     */
    public final void setArticles(List channels) {
        if (channels != null && channels.size() > 0) {
            QiquChannelUtil.getInstance();
            if (QiquChannelUtil.isFeatureEnabled()) {
                // This reorders the caller's list in place, so the caller's own list also ends
                // with the configured channel.
                moveDefaultChannelLast(channels);
            }
            List arrayList = new ArrayList();
            for (ChannelItem channel : (List<ChannelItem>) channels) {
                if (channel.subscribed) {
                    arrayList.add(channel);
                }
            }
            if (channelContainer != null) {
                ChannelController channelController = channelContainer;
                // The old and new lists are both converted through toChannelList before
                // updateChannelList compares them. articles then keeps the full list that was
                // passed in, while the tab adapter receives the converted list.
                List oldChannels = ChannelController.toChannelList(channelController.articles);
                List newChannels = ChannelController.toChannelList(channels);
                channelController.updateChannelList(oldChannels, newChannels);
                channelController.articles = channels;
                if (channelController.channelController != null) {
                    channelController.channelController.setItems(newChannels);
                    channelController.channelController.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Rebuilds the tabs from channels and selects index 0. The tab bar's entrance layout is shown
     * or hidden according to the same feature check.
     */
    public final void refreshChannels(List channels) {
        boolean qiquEnabled;
        int visibility = 0;
        if (channelContainer != null) {
            QiquChannelUtil.getInstance();
            qiquEnabled = QiquChannelUtil.isFeatureEnabled();
            if (qiquEnabled) {
                moveDefaultChannelLast(channels);
            }
            // The list has already been reordered here when the feature is on, so the configured
            // channel becomes the last tab.
            channelContainer.setChannels(channels, 0, false);
            ChannelController channelController = channelContainer;
            if (channelController.tabBar != null) {
                ChannelTabContainer titleBar = channelController.tabBar;
                if (titleBar.tabBar != null) {
                    ChannelTabBar tabBar = titleBar.tabBar;
                    if (tabBar.entranceLayout != null) {
                        // 8 is View.GONE and 0 is View.VISIBLE. The qiqu entry shows only when
                        // QiquChannelUtil.isFeatureEnabled() is true.
                        tabBar.entranceLayout.setVisibility(!qiquEnabled ? 8 : visibility);
                    }
                }
            }
        }
    }

    // Moves the configured qiqu channel to the end of the list.
    static void moveDefaultChannelLast(List channels) {
        // Example: for ids [5, 10070, 7] with no configured value, the loop stops at 10070, which
        // is moved to give [5, 7, 10070]. If no id matches, channel holds the last item, which is
        // removed and added back at the end, so the order stays the same. An empty list leaves
        // channel null and nothing changes.
        if (channels != null) {
            ChannelItem channel = null;
            for (int i = 0; i < channels.size(); i++) {
                channel = (ChannelItem) channels.get(i);
                // The id is read from ConfigHelper on each pass, with 10070 used when no value is
                // configured.
                if (channel.id == ConfigHelper.getLongWithDefault("qiqu_channel_id", 10070L)) {
                    break;
                }
            }
            if (channel != null) {
                channels.remove(channel);
                channels.add(channel);
            }
        }
    }

    /**
     * Creates the ChannelController on the first call and returns that same instance afterwards.
     * Every other method that needs the container depends on this having been called first.
     */
    public final ChannelController getChannelView() {
        if (channelContainer == null) {
            channelContainer = new ChannelController(mContext, this);
        }
        return channelContainer;
    }

    /**
     * Sends action 226 to the observer with MESSAGE_ID set to commandId235. The params are
     * recycled as soon as the call returns, so the observer must not keep them.
     */
    final void notifyChannelShown() {
        if (uiObserver != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.MESSAGE_ID, MessageIds.commandId235);
            uiObserver.handleAction(226, params, null);
            params.recycle();
        }
    }

    /**
     * Opens the interest selection window with selectedIds preselected. Nothing happens unless the
     * channel view is on screen.
     */
    final void showInterestCard(ArrayList selectedIds) {
        if (isChannelShown()) {
            if (interestManager == null) {
                interestManager = new InterestManager(core, this);
            }
            InterestManager manager = interestManager;
            if (manager.interestView != null) {
                // Any interest window already open is removed without animation before the new one
                // is pushed with animation, so at most one of these windows is open through this
                // manager.
                manager.windowManager.removeWindow(manager.interestView, false);
            }
            manager.interestView = new InterestSimpleWindow(manager.mContext, manager, manager, selectedIds, 0);
            manager.windowManager.pushWindow(manager.interestView, true);
        }
    }

    /**
     * success true means the interest upload succeeded. On failure, the loading view is hidden and an
     * error text shows for 2 seconds.
     */
    public final void setInterestUploading(boolean success) {
        if (channelContainer != null) {
            ChannelController channelController = channelContainer;
            if (channelController.isInterestCardAttached()) {
                InterestWidget interestView = channelController.interestCard;
                ProgressView loadingView = interestView.progressBar;
                // A running progress animation is cancelled first, so it cannot keep running after
                // the card fades out or the error text appears.
                if (loadingView != null && loadingView.animator != null && loadingView.animator.isRunning()) {
                    loadingView.animator.cancel();
                }
                if (success) {
                    interestView.fadeOut();
                } else {
                    if (loadingView != null) {
                        loadingView.setVisibility(8);
                    }
                    if (interestView.waitingText != null) {
                        interestView.waitingText.setText(ResTools.getUCString(R.string.infoflow_interest_upload_failed));
                    }
                    // After 2000 ms, IndicatorRefreshRunnable acts on the interest card, once the
                    // failure text has been shown for that time.
                    interestView.postDelayed(new IndicatorRefreshRunnable(interestView), 2000L);
                }
            }
        }
    }

    /**
     * Subscribes to channel channelId and puts it at 1-based position. If position is 0 or less, or larger than
     * the channel count, the channel is appended. Example: position 1 puts it first.
     */
    public final void addChannel(long channelId, int position, boolean userAdded, boolean startedByColdStart) {
        // The callback keeps channelId and the cold start flag, so it can act on the added channel
        // once the model has stored the list.
        ChannelListLoadedCallback callback = new ChannelListLoadedCallback(this, startedByColdStart, channelId);
        List channels = InfoFlowChannelModel.getInstance().getChannelList();
        List reordered = new ArrayList();
        // The model's channels are copied, so the live list stays unchanged until the new order
        // is stored as the reader's list (as the channel editor stores it).
        Iterator it = channels.iterator();
        while (it.hasNext()) {
            reordered.add(((ChannelItem) it.next()).copy());
        }
        Iterator copyIterator = reordered.iterator();
        ChannelItem channel;
        while (true) {
            if (!copyIterator.hasNext()) {
                channel = null;
                break;
            }
            channel = (ChannelItem) copyIterator.next();
            if (channel.id == channelId) {
                copyIterator.remove();
                break;
            }
        }
        // When no channel has channelId, the method stops here and the model is not touched.
        if (channel != null) {
            // The bound check uses the size from before the removal. Example: with [A, B, C, D],
            // adding C at position 4 leaves [A, B, D], and add(3, C) appends it, giving [A, B, D,
            // C]. Position 1 gives [C, A, B, D].
            if (position <= 0 || position > channels.size()) {
                reordered.add(channel);
            } else {
                reordered.add(position - 1, channel);
            }
            channel.subscribed = true;
            if (userAdded) {
                channel.editedByUser = true;
            }
            // The whole reordered copy, with the added channel marked subscribed, is handed to the
            // model together with the callback.
            InfoFlowChannelModel.getInstance().removeChannels(reordered, callback);
        }
    }

    /** The home channels are built anew: the cached channel tab pages are dropped. */
    final void resetTabs() {
        // Dropping the entries means the next action 512 creates new tab views instead of reusing
        // old ones.
        if (this.channelTabCache != null) {
            this.channelTabCache.clear();
        }
    }

    /** The interest guide went up over the home page: it is not offered again. */
    final void onInterestGuideShown() {
        InterestCardManager.markCardGuideShown();
    }

    /**
     * Converts channelId into a tab index and switches to that tab with an offset. smooth,
     * scrollTabBar and scrollX are passed through to the container.
     */
    public final void switchChannel(long channelId, boolean smooth, boolean scrollTabBar, int scrollX) {
        if (channelContainer != null) {
            channelContainer.switchToTabWithOffset(channelContainer.indexOfChannel(channelId), true, smooth, scrollTabBar, scrollX);
        }
    }

    /**
     * Returns false when the container does not exist yet as well as when it exists but is hidden.
     */
    public final boolean isChannelShown() {
        return channelContainer != null && channelContainer.isShown();
    }

    @Override
    public final void onWindowExitEvent(boolean animated) {
        AbstractWindow currentWindow = windowManager.getCurrentWindow();
        // Only a VideoChannelWindow that is not mid-animation is popped. Other windows ignore the
        // exit request.
        if ((currentWindow instanceof VideoChannelWindow) && !currentWindow.isAnimating()) {
            windowManager.popWindow(animated);
        }
    }

    @Override
    public final View onGetViewBehind(View view) {
        // Lets swipe handling find the window beneath a window. Views that are not windows have
        // nothing behind them, so null is returned.
        if (view instanceof AbstractWindow) {
            return windowManager.getPreviousWindow((AbstractWindow) view);
        }
        return null;
    }

    @Override
    public final void onWindowStateChange(AbstractWindow abstractWindow, byte b) {
        // The base class handles the state change first. Then state 0 resumes media playback,
        // state 3 pauses it, and every other state leaves playback alone.
        super.onWindowStateChange(abstractWindow, b);
        switch (b) {
            case (byte) 0:
                MediaPlayManager.getInstance().resumePlayback();
                return;
            case (byte) 3:
                MediaPlayManager.getInstance().pausePlayback();
                return;
            default:
                return;
        }
    }

    @Override
    public final void notifyDataChanged() {
        // Called when favorite data changes. It does nothing while the container is paused or has
        // no channel view, so hidden tabs are not redrawn.
        if (channelContainer != null && channelContainer.channelView != null && !channelContainer.isPaused) {
            InfoFlowChannelView infoFlowChannelView = channelContainer.channelView;
            if (infoFlowChannelView.pager != null) {
                // Only the pages the pager currently holds as children are refreshed. Pages not
                // attached at that moment are not touched.
                for (int i = 0; i < infoFlowChannelView.pager.getChildCount(); i++) {
                    View childAt = infoFlowChannelView.pager.getChildAt(i);
                    if (childAt instanceof InfoFlowChannelContentTab) {
                        ((InfoFlowChannelContentTab) childAt).notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * A case that sets handled to true consumes the action. A case that sets handled to false, and any action
     * id not listed, is forwarded to uiObserver with the same params. This means case 22 and case
     * 43 do their local work and then still reach the observer.
     */
    @Override
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams actionParams2) {
        boolean handled;
        switch (actionId) {
            case 3:
                // Both values are read and then ignored. The action is still consumed, so it never
                // reaches the observer.
                actionParams.get(ParamKeys.TAB_VIEW);
                actionParams.get(ParamKeys.TAB_EXTRA);
                handled = true;
                break;
            case 22:
                // The flag is set only for channel 100. The action is still forwarded because handled
                // stays false.
                if (((Long) actionParams.get(ParamKeys.CHANNEL_ID)).longValue() == 100L && channelContainer != null) {
                    channelContainer.pendingDefaultRefresh = true;
                }
                handled = false;
                break;
            case 23:
                // Returns true only for the video channel id. A missing CHANNEL_ID reads as -1,
                // which yields false, so the action then goes to the observer.
                handled = actionParams == null ? false : isVideoChannel(((Long) actionParams.get(ParamKeys.CHANNEL_ID, -1L)).longValue());
                break;
            case 38: {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.AUTO_REFRESH, true);
                params.put(ParamKeys.FORCE_REFRESH, true);
                params.put(ParamKeys.INDEX, 0);
                params.put(ParamKeys.REFRESH_SOURCE, 6);
                params.put(ParamKeys.CHANNEL_ID, 100L);
                // The params ask for a forced automatic refresh of channel 100 from source 6.
                // Because 100 is not the video channel id, case 23 reports it as unhandled and the
                // params are forwarded to the observer as action 23. They are recycled only after
                // that forward returns.
                handleAction(23, params, null);
                params.recycle();
                handled = true;
                break;
            }
            case 43:
                if (channelContainer != null) {
                    ChannelController channelController = channelContainer;
                    if (channelController.xiaoJianTip != null) {
                        channelController.xiaoJianTip.setState(XiaoJianBottomTip.State.WATCHING);
                    }
                    // The fold button is hidden once the folded article's top has scrolled above
                    // the list, or its bottom offset is more than 200 dp.
                    if (channelController.foldedArticle != null
                            && (channelController.getArticleTopOffset(channelController.foldedArticle) < 0
                            || channelController.getArticleBottomOffset(channelController.foldedArticle) > ResTools.dpToPxI(200.0F))) {
                        channelController.hideFoldButton();
                    }
                }
                handled = false;
                break;
            case 201:
                // The edit controller is created on the first edit request and then reused.
                if (channelEditController == null) {
                    channelEditController = new ChannelEditController(mContext, windowManager, this);
                }
                if (channelContainer != null) {
                    ChannelController channelController = channelContainer;
                    channelController.tabBar.tabBar.hideAddTip();
                    // The entry timestamp and a flag are stored under fixed settings keys before
                    // the editor opens.
                    SettingsModel.setLongValue("A6A5FE2B91D273C68E7BA9F6CDEE0CF1", channelController.editEntryTimestamp);
                    SettingsModel.setBoolean("09A4B63C64DAD0712925C48FF5F707C4", true);
                    List subscribed = new ArrayList();
                    List unsubscribed = new ArrayList();
                    // currentTab counts subscribed channels only, because index advances only for
                    // subscribed ones. Example: for [A subscribed, B not, C subscribed] with
                    // currentTab 1, C is marked current.
                    int currentTab = channelContainer.getCurrentTab();
                    long currentTimeMillis = System.currentTimeMillis();
                    if (channelContainer.articles != null) {
                        int index = 0;
                        for (ChannelItem channel : (List<ChannelItem>) channelContainer.articles) {
                            ChannelItem copy = channel.copy();
                            if (channel.subscribed) {
                                if (currentTab == index) {
                                    copy.isCurrent = true;
                                    channel.isCurrent = true;
                                }
                                subscribed.add(copy);
                                index++;
                            } else {
                                unsubscribed.add(copy);
                            }
                            // Only tags inside their display period are shown, cut to three characters
                            if (!TextUtils.isEmpty(channel.opMark) && !channel.tagClicked
                                    && (channel.opMarkStart > 0L || channel.opMarkEnd > 0L)
                                    && currentTimeMillis > channel.opMarkStart && currentTimeMillis < channel.opMarkEnd) {
                                // Example: a tag "ABCDE" is shown as "ABC", while "AB" is kept
                                // whole. The tag is shown only when the current time lies strictly
                                // between opMarkStart and opMarkEnd.
                                if (channel.opMark.length() < 3) {
                                    copy.displayTag = channel.opMark;
                                } else {
                                    copy.displayTag = channel.opMark.substring(0, 3);
                                }
                            }
                        }
                        // The editor receives every subscribed copy first, in the current order,
                        // followed by the unsubscribed copies.
                        subscribed.addAll(unsubscribed);
                    }
                    ChannelEditController manager = channelEditController;
                    // The editor window is pushed before its channels are set, and playback is
                    // paused while it is open. saveChannelOrder, reached through action 278,
                    // resumes playback and pops the editor.
                    manager.window.pushWindow(manager.getChannelEditView(), true);
                    manager.getChannelEditView().setChannels(subscribed);
                    MediaPlayManager.getInstance().pausePlayback();
                }
                handled = true;
                break;
            case 224:
                if (actionParams != null) {
                    // The upload result is reported through InterestUploadListener, which is given
                    // this manager. A null params object skips the upload but still consumes the
                    // action.
                    InterestCardManager.getInstance().uploadInterests((ArrayList) actionParams.get(ParamKeys.INTEREST_LIST), new InterestUploadListener(this));
                }
                handled = true;
                break;
            case 225:
                notifyChannelShown();
                handled = true;
                break;
            case 232: {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.INDEX, 0);
                // The incoming params are replaced by a fresh set with INDEX 0 and sent to the
                // observer under the same action id. The original params are not forwarded.
                uiObserver.handleAction(actionId, params, null);
                params.recycle();
                handled = true;
                break;
            }
            case 278:
                if (actionParams != null) {
                    List channels = (List) actionParams.get(ParamKeys.CHANNEL_LIST);
                    actionParams.get(ParamKeys.CHANNEL_EXTRA);
                    // Only the list and the edit flag affect the save. The channel id and auto
                    // save values are read and then ignored.
                    boolean isEdited = ((Boolean) actionParams.get(ParamKeys.IS_EDITED)).booleanValue();
                    ((Long) actionParams.get(ParamKeys.CHANNEL_ID)).longValue();
                    ((Boolean) actionParams.get(ParamKeys.IS_AUTO_SAVE)).booleanValue();
                    saveChannelOrder(channels, isEdited);
                }
                handled = true;
                break;
            case 329:
                // Action 329 is turned into message commandId323 for the dispatcher.
                core.msgDispatcher.sendMessage(MessageIds.commandId323, 0L);
                handled = true;
                break;
            case 336:
                if (actionParams != null) {
                    int intValue = ((Integer) actionParams.get(ParamKeys.ITEM_POSITION)).intValue();
                    long longValue = ((Long) actionParams.get(ParamKeys.CHANNEL_ID)).longValue();
                    // Scrolls only when CHANNEL_ID matches the channel currently shown, so a
                    // request for a tab the user has left is ignored.
                    if (!(channelContainer == null || longValue != channelContainer.getCurrentChannelId() || channelContainer == null)) {
                        ChannelController channelController = channelContainer;
                        ListView listView = channelController.getCurrentListView();
                        if (listView != null) {
                            // The item position is converted by getHeaderAdjustedPosition before
                            // scrolling, which accounts for list header rows.
                            listView.smoothScrollToPosition(channelController.getHeaderAdjustedPosition(intValue));
                        }
                    }
                }
                handled = true;
                break;
            case 352:
                // Records entrance type 1 before asking for the same commandId329 message that
                // action 555 sends.
                InfoFlowStats.getInstance().entranceType = 1;
                core.msgDispatcher.sendMessage(MessageIds.commandId329, 0L);
                handled = true;
                break;
            case 411: {
                Message obtain = Message.obtain();
                obtain.what = MessageIds.MSG_OPEN_OFFLINE_WINDOW;
                // Message arg1 is set to 4 for the offline window.
                obtain.arg1 = 4;
                core.msgDispatcher.sendMessage(obtain, 0L);
                handled = true;
                break;
            }
            case 445:
                if (channelContainer != null) {
                    ChannelController channelController = channelContainer;
                    if (channelController.xiaoJianTip != null) {
                        channelController.xiaoJianTip.setState(XiaoJianBottomTip.State.HIDE);
                    }
                    // Hides the fold button once the folded article's top has moved above the
                    // list.
                    if (channelController.foldedArticle != null && channelController.getArticleTopOffset(channelController.foldedArticle) < 0) {
                        channelController.hideFoldButton();
                    }
                }
                handled = true;
                break;
            case 446:
                if (channelContainer != null) {
                    ChannelController channelController = channelContainer;
                    if (channelController.xiaoJianTip != null) {
                        channelController.xiaoJianTip.setState(XiaoJianBottomTip.State.WATCHING);
                    }
                    if (channelController.foldedArticle != null
                            && channelController.getArticleBottomOffset(channelController.foldedArticle) < -ResTools.dpToPxI(200.0F)) {
                        channelController.hideFoldButton();
                    }
                }
                handled = true;
                break;
            case 451: {
                ChannelController channelController = channelContainer;
                if (actionParams != null) {
                    ChannelItem channelItem = (ChannelItem) actionParams.get(ParamKeys.CHANNEL_ITEM, null);
                    // The model is updated with the new item at channelPosition whenever params
                    // exist, even when no container exists yet.
                    InfoFlowChannelModel.getInstance().updateChannel(channelItem, channelPosition);
                }
                if (actionParams != null && channelController != null) {
                    ChannelItem updatedItem = (ChannelItem) actionParams.get(ParamKeys.CHANNEL_ITEM, null);
                    channelController.channelController.updateChannelItem(updatedItem);
                    long channelId = ((Long) actionParams.get(ParamKeys.CHANNEL_ID, Long.valueOf(-1L))).longValue();
                    long oldChannelId = ((Long) actionParams.get(ParamKeys.OLD_CHANNEL_ID, Long.valueOf(-1L))).longValue();
                    if (updatedItem != null) {
                        int index = channelController.indexOfChannel(updatedItem.id);
                        // The tab for the updated item is selected in every case. When CHANNEL_ID
                        // differs from OLD_CHANNEL_ID, the current channel is also refreshed. Two
                        // missing ids both read as -1, so no refresh happens.
                        boolean changed = channelId != oldChannelId;
                        channelController.channelView.selectTab(index, changed);
                        if (changed) {
                            channelController.refreshCurrentChannel();
                        }
                    }
                }
                handled = true;
                break;
            }
            case 452:
                channelContainer.refreshCurrentChannel();
                handled = true;
                break;
            case 457:
                InfoFlowStats.getInstance();
                InfoFlowStats.statEntryClick();
                handled = true;
                break;
            case 466:
                // Shows a fold button for an image article in the channel currently shown. The
                // article becomes foldedArticle, and its offset is written into the second params
                // under OFFSET.
                if (actionParams != null && (actionParams.get(ParamKeys.DATA) instanceof Article)) {
                    Article article = (Article) actionParams.get(ParamKeys.DATA);
                    if (!(channelContainer == null || article == null || article.channelId != channelContainer.getCurrentChannelId())) {
                        int offsetKey = ParamKeys.OFFSET;
                        int offset;
                        if (channelContainer == null) {
                            offset = 0;
                        } else {
                            ChannelController channelController = channelContainer;
                            channelController.foldedArticle = article;
                            offset = channelController.getArticleOffset(article, 0, 0);
                        }
                        actionParams2.put(offsetKey, offset);
                        ChannelController channelController = channelContainer;
                        // A button already placed in a parent is made visible again and faded in
                        // over 500 ms. Otherwise a new button is built and placed.
                        if (channelController.foldButton != null && channelController.foldButton.getParent() instanceof ViewGroup) {
                            channelController.foldButton.setVisibility(0);
                            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(channelController.foldButton, "alpha", new float[]{0.0f, 1.0f});
                            ofFloat.setDuration(500L);
                            ofFloat.start();
                        } else {
                            channelController.foldButton = new TextView(channelController.getContext());
                            channelController.foldButton.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(18.0f), ResTools.getColor("constant_black75")));
                            channelController.foldButton.setText(ResTools.getUCString(R.string.qiqu_img_fold));
                            // Gravity 17 centers the text. Layout gravity 81 puts the 100 by 36 dp
                            // button at bottom center, 60 dp above the bottom edge.
                            channelController.foldButton.setGravity(17);
                            if (channelController.foldContainer != null) {
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ResTools.dpToPxI(100.0f), ResTools.dpToPxI(36.0f));
                                layoutParams.gravity = 81;
                                layoutParams.bottomMargin = ResTools.dpToPxI(60.0f);
                                channelController.foldContainer.addView(channelController.foldButton, layoutParams);
                                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(channelController.foldButton, "alpha", new float[]{0.0f, 1.0f});
                                ofFloat2.setDuration(500L);
                                ofFloat2.start();
                            }
                            // The click listener is set only on a newly built button, so a reused
                            // button keeps its first listener.
                            channelController.foldButton.setOnClickListener(new FoldButtonClickListener(channelController));
                        }
                        InfoFlowStats.getInstance();
                        // Code 0 counts the fold button being shown. Action 474 reports code 1.
                        InfoFlowStats.statImageFold(0);
                    }
                }
                handled = true;
                break;
            case 467:
                // All four values must be present with the right types, otherwise nothing scrolls,
                // but the action is still consumed.
                if (actionParams != null && (actionParams.get(ParamKeys.ITEM_POSITION) instanceof Integer) && (actionParams.get(ParamKeys.CHANNEL_ID) instanceof Long) && (actionParams.get(ParamKeys.OFFSET) instanceof Integer) && (actionParams.get(ParamKeys.DURATION) instanceof Integer)) {
                    int intValue = ((Integer) actionParams.get(ParamKeys.ITEM_POSITION)).intValue();
                    long longValue = ((Long) actionParams.get(ParamKeys.CHANNEL_ID)).longValue();
                    int intValue2 = ((Integer) actionParams.get(ParamKeys.OFFSET)).intValue();
                    int intValue3 = ((Integer) actionParams.get(ParamKeys.DURATION)).intValue();
                    if (!(channelContainer == null || longValue != channelContainer.getCurrentChannelId() || channelContainer == null)) {
                        ChannelController channelController2 = channelContainer;
                        ListView listView2 = channelController2.getCurrentListView();
                        if (listView2 != null) {
                            // A positive duration scrolls smoothly to the row with OFFSET pixels
                            // from the top. Zero or a negative duration jumps there at once and
                            // hides the fold button.
                            if (intValue3 > 0) {
                                listView2.smoothScrollToPositionFromTop(channelController2.getHeaderAdjustedPosition(intValue), intValue2, intValue3);
                            } else {
                                listView2.setSelectionFromTop(channelController2.getHeaderAdjustedPosition(intValue), intValue2);
                                channelController2.hideFoldButton();
                            }
                        }
                    }
                }
                handled = true;
                break;
            case 468:
                if (actionParams != null && (actionParams.get(ParamKeys.DATA) instanceof Article) && (actionParams.get(ParamKeys.ITEM_POSITION) instanceof Integer) && (actionParams.get(ParamKeys.OFFSET) instanceof Integer)) {
                    Article article2 = (Article) actionParams.get(ParamKeys.DATA);
                    int intValue = ((Integer) actionParams.get(ParamKeys.ITEM_POSITION)).intValue();
                    int intValue2 = ((Integer) actionParams.get(ParamKeys.OFFSET)).intValue();
                    if (!(channelContainer == null || article2 == null || article2.channelId != channelContainer.getCurrentChannelId())) {
                        ChannelController channelController3 = channelContainer;
                        if (!(article2 == null || channelController3.foldedArticle == null || !StringUtils.equals(article2.getId(), channelController3.foldedArticle.getId()))) {
                            // Acts only when the article is the one that was folded. The list row
                            // selected is one past ITEM_POSITION, placed OFFSET pixels from the
                            // top, and then the fold button is hidden.
                            View currentTabView = channelController3.getCurrentTabView();
                            if (currentTabView instanceof InfoFlowChannelContentTab) {
                                ((ListView) ((InfoFlowChannelContentTab) currentTabView).getListView()).setSelectionFromTop(intValue + 1, intValue2);
                            }
                            channelController3.hideFoldButton();
                        }
                    }
                }
                handled = true;
                break;
            case 474:
                InfoFlowStats.getInstance();
                InfoFlowStats.statImageFold(1);
                handled = true;
                break;
            case 500:
                // Both qiqu tasks are submitted to a new handler only when the task switch is on.
                // The action is consumed either way.
                if (QiquTaskSwitch.isEnabled()) {
                    Context context = mContext;
                    SimpleBusinessHandler simpleBusinessHandler = new SimpleBusinessHandler();
                    simpleBusinessHandler.submitRequest(new QiquInitTask(context));
                    simpleBusinessHandler.submitRequest(new QiquReportTask());
                }
                handled = true;
                break;
            case 512: {
                // Returns a tab view for the video channel through TAB_VIEW in the same params
                // object. Other channel ids get no TAB_VIEW entry, but the action is still
                // consumed.
                long longValue = ((Long) actionParams.get(ParamKeys.CHANNEL_ID, -1L)).longValue();
                if (isVideoChannel(longValue)) {
                    if (channelTabCache == null) {
                        channelTabCache = new HashMap();
                    }
                    WeakReference weakReference = (WeakReference) channelTabCache.get(longValue);
                    IChannelTab tab;
                    // A tab that is still alive is reused. If its reference has been cleared, a
                    // new ChannelRefreshView replaces the cache entry.
                    if (weakReference != null && weakReference.get() != null) {
                        tab = (IChannelTab) weakReference.get();
                    } else {
                        tab = new ChannelRefreshView(mContext, longValue);
                        channelTabCache.put(longValue, new WeakReference(tab));
                    }
                    actionParams.put(ParamKeys.TAB_VIEW, tab);
                }
                handled = true;
                break;
            }
            case 513: {
                // The answer is written back into the caller's params under IS_VIDEO_CHANNEL
                // rather than returned.
                long longValue = ((Long) actionParams.get(ParamKeys.CHANNEL_ID, -1L)).longValue();
                actionParams.put(ParamKeys.IS_VIDEO_CHANNEL, isVideoChannel(longValue));
                handled = true;
                break;
            }
            case 514: {
                long longValue = ((Long) actionParams.get(ParamKeys.CHANNEL_ID, -1L)).longValue();
                // Only a cached tab that is still alive is refreshed. When no tab was ever
                // created, or it has been reclaimed, nothing happens.
                if (isVideoChannel(longValue) && channelTabCache != null) {
                    WeakReference weakReference2 = (WeakReference) channelTabCache.get(longValue);
                    if (weakReference2 != null) {
                        IChannelTab tab = (IChannelTab) weakReference2.get();
                        if (tab != null) {
                            tab.onRefresh(longValue);
                        }
                    }
                }
                handled = true;
                break;
            }
            case 515:
                // Every media action goes to the listener created in the constructor.
                mediaObserver.onMediaAction(actionParams);
                handled = true;
                break;
            case 551:
                refreshHumorousItems();
                handled = true;
                break;
            case 554:
                // showVideoWindow returns its animate flag, so a window opened without animation
                // reports false and the action is also forwarded to the observer.
                handled = showVideoWindow(actionParams);
                break;
            case 555:
                core.msgDispatcher.sendMessage(MessageIds.commandId329, 0L);
                InfoFlowStats.getInstance();
                InfoFlowStats.statRefreshAction();
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        // Consumed actions stop here. Every other action, including those whose case set handled
        // to false, goes to uiObserver with both params objects unchanged.
        if (handled) {
            return true;
        }
        return uiObserver.handleAction(actionId, actionParams, actionParams2);
    }

    /**
     * Builds the playlist from the album and opens VideoChannelWindow on it. The OFFSET entry is read
     * as a Boolean. It is used as the animate flag for pushWindow and as the return value.
     */
    private boolean showVideoWindow(ActionParams actionParams) {
        // Without a SpecialArticle under VIDEO_ALBUM, false is returned and no window opens.
        if (actionParams == null || !(actionParams.get(ParamKeys.VIDEO_ALBUM) instanceof SpecialArticle)) {
            return false;
        }
        boolean animated = ((Boolean) actionParams.get(ParamKeys.OFFSET)).booleanValue();
        actionParams.get(ParamKeys.TAB_VIEW);
        Article article = (Article) actionParams.get(ParamKeys.DATA);
        SpecialArticle album = (SpecialArticle) actionParams.get(ParamKeys.VIDEO_ALBUM);
        List playlist = new ArrayList();
        List items = album.getItems();
        int startIndex = 0;
        // Every album item is wrapped as a VIDEO_ITEM Article. startIndex ends at the last item
        // whose id matches the clicked article, and stays 0 when none matches.
        for (int index = 0; index < items.size(); index++) {
            if (article != null && StringUtils.equals(((ArticleData) items.get(index)).id, article.getId())) {
                startIndex = index;
            }
            BaseChannelArticle item = new Article((ArticleData) items.get(index));
            item.cardType = CardTypes.VIDEO_ITEM;
            playlist.add(item);
        }
        // The playlist is stored in VideoListCache before the window is built.
        VideoListCache.getInstance();
        VideoListCache.setList(playlist);
        // The window starts at startIndex only when an article was given. Otherwise it starts at
        // 0.
        VideoChannelWindow window = new VideoChannelWindow(mContext, this, this, album, article != null ? startIndex : 0);
        List covers = album.getExtraItems();
        ArticleImageItem cover = covers != null && covers.size() > 0 ? (ArticleImageItem) covers.get(0) : null;
        if (cover != null && StringUtils.isNotEmpty(cover.url)) {
            String imageUrl = cover.url;
            VideoListTab header = window.listTab;
            // Only the first extra item is used as the cover. It is loaded at full device width
            // and half that height, so a device 1080 pixels wide requests 1080 by 540.
            ImageSize imageSize = new ImageSize(HardwareUtil.getDeviceWidth(), HardwareUtil.getDeviceWidth() / 2);
            // The fade options are used when the loader's low quality mode is on, and the header's
            // normal image options otherwise.
            DisplayImageOptions options = InfoFlowImageLoader.getInstance().lowQualityEnabled ? header.fadeOptions : header.imageOptions;
            InfoFlowImageLoader.getInstance().display(imageUrl, imageSize, options, new CoverImageListener(header), 2);
        }
        windowManager.pushWindow(window, animated);
        InfoFlowStats.getInstance();
        // The album open is recorded with 1 for an animated open and 0 otherwise. An article click
        // is recorded only for an open without animation that has an article.
        InfoFlowStats.statVideoAlbumOpen(animated ? 1 : 0, album.getInfo().title, album.getId());
        if (!animated && article != null) {
            InfoFlowStats.getInstance().statArticleClick(article.getId(), article.getInfo().title);
        }
        return animated;
    }

    @Override
    public final boolean onWindowKeyEvent(AbstractWindow abstractWindow, int keyCode, KeyEvent keyEvent) {
        boolean handled = true;
        // Key code 4 with action 1 is the back key being released. That event is always consumed.
        // The window exit runs only if Utilities.isHaveKeyDownEvent is set, so a release without a
        // matching press does not close the window.
        if (keyCode == 4 && keyEvent.getAction() == 1) {
            if (Utilities.isHaveKeyDownEvent) {
                onWindowExitEvent(true);
            }
        } else {
            handled = false;
        }
        // Every other key event returns false, so it can be handled elsewhere.
        return handled;
    }

    private void refreshHumorousItems() {
        // Only the item views currently attached to the visible list are told about the theme
        // change. Rows created later draw themselves when they are built.
        ListView listView = channelContainer.getCurrentListView();
        if (listView != null) {
            for (int i = 0; i < listView.getChildCount(); i++) {
                View childAt = listView.getChildAt(i);
                if (childAt instanceof HumorousItemView) {
                    ((HumorousItemView) childAt).onThemeChanged();
                }
            }
        }
    }

    @Override
    public final boolean processCommand(int commandId, ActionParams actionParams, ActionParams actionParams2) {
        // Every command is reported as processed, and none is acted on.
        return true;
    }

    /**
     * Applies the order chosen in the channel editor and closes it. clicked is the edit flag that
     * action 278 passes for statistics.
     */
    private void saveChannelOrder(List channels, boolean clicked) {
        if (channelContainer != null) {
            List oldChannels = ChannelController.toChannelList(channelContainer.articles);
            List newChannels = ChannelController.toChannelList(channels);
            InfoFlowStats.getInstance();
            // The edit statistic is recorded before any comparison, so it is logged even when the
            // order is unchanged.
            InfoFlowStats.statChannelEdit("1", channelContainer.channelEdited, clicked);
            StatUploader.getInstance();
            JSONObject orderJson = new JSONObject();
            JSONArray oldIds = new JSONArray();
            JSONArray newIds = new JSONArray();
            int i = 0;
            try {
                for (; i < oldChannels.size(); i++) {
                    oldIds.put(i, ((ChannelItem) oldChannels.get(i)).id);
                }
                for (int index = 0; index < newChannels.size(); index++) {
                    newIds.put(index, ((ChannelItem) newChannels.get(index)).id);
                }
                // The id arrays are compared through their JSON text. A record of type 10 for
                // channel 100, holding the old and new ids, is uploaded only when the order
                // differs.
                if (!StringUtils.equals(oldIds.toString(), newIds.toString())) {
                    orderJson.put("old", oldIds);
                    orderJson.put("new", newIds);
                    StatRecord record = new StatRecord();
                    record.channelId = 100L;
                    record.articleId = "";
                    record.data = orderJson;
                    record.extra = "";
                    record.type = 10;
                    record.timestamp = System.currentTimeMillis();
                    List records = new ArrayList();
                    records.add(record);
                    StatUploader.upload(records, null);
                }
            } catch (JSONException e) {
            }
            // Tips are removed for each channel left unsubscribed. A JSONException above skips
            // only the upload, and this cleanup still runs.
            List unsubscribedIds = new ArrayList();
            for (ChannelItem channel : (List<ChannelItem>) channels) {
                if (!channel.subscribed) {
                    unsubscribedIds.add(Long.valueOf(channel.id));
                }
            }
            InfoFlowChannelTipsModel.removeTips("a", unsubscribedIds);
            // updateChannelList sets listChanged and fills cachedList, which the block below
            // relies on.
            channelContainer.updateChannelList(oldChannels, newChannels);
            ChannelController channelController = channelContainer;
            // Only an edit that changed the visible channels is applied; otherwise the full list
            // is not replaced here.
            if (channelController.listChanged) {
                channelController.articles = channels;
                // The adapter receives cachedList while articles takes the full edited list. Both
                // the current tab and the tab bar are then redrawn with the current selection.
                channelController.channelController.setItems(channelController.cachedList);
                channelController.channelController.notifyDataSetChanged();
                View currentTabView = channelController.getCurrentTabView();
                if (currentTabView instanceof InfoFlowChannelContentTab) {
                    ((InfoFlowChannelContentTab) currentTabView).notifyDataSetChanged();
                }
                boolean animateTabs = !channelController.suppressAnimation;
                if (channelController.channelView != null) {
                    channelController.tabBar.tabBar.updateChannels(channelController.cachedList, channelController.getCurrentTab());
                }
                // The observer is told about the new list through action 2, and the params are
                // recycled right after the call.
                if (channelController.uiObserver != null) {
                    ActionParams params = ActionParams.obtain();
                    params.put(ParamKeys.CHANNEL_LIST, channels);
                    channelController.uiObserver.handleAction(2, params, null);
                    params.recycle();
                }
            }
            // The edit flag is cleared and playback resumed whether or not the list changed.
            // popWindow then closes the editor that action 201 pushed.
            channelContainer.channelEdited = false;
            MediaPlayManager.getInstance().resumePlayback();
            windowManager.popWindow(true);
        }
    }

    public final long getCurrentChannelId() {
        // Returns -1 when no container exists yet.
        return channelContainer != null ? channelContainer.getCurrentChannelId() : -1L;
    }

    /**
     * Switching to index 0 starts immersive video mode. Switching to any index other than 0 or 2
     * stops it, while switching to 2 leaves it as it is. Example: 0 to 1 stops it, and 0 to 2
     * keeps it running.
     */
    public final void onTabSwitched(int newIndex, int oldIndex) {
        if (newIndex != oldIndex && channelContainer != null) {
            if (newIndex == 0) {
                ChannelController channelController = channelContainer;
                if (channelController.videoAssistant != null) {
                    channelController.videoAssistant.startImmerse();
                }
            } else if (newIndex != 2 && channelContainer.videoAssistant != null) {
                VideoImmerseWinAssistant.stopImmerse();
            }
        }
    }

    static boolean isVideoChannel(long channelId) {
        // Only the id 10197 passes this check, so the video tab cache and action 23 apply to that
        // channel alone.
        return channelId == 10197L;
    }

    public final void attachFloatingView() {
        ActionParams params = ActionParams.obtain();
        // The floating view is requested from the observer through action 532 and read back from
        // the second params object.
        uiObserver.handleAction(532, null, params);
        Object data = params.get(ParamKeys.DATA);
        if (data instanceof FloatingView) {
            floatingView = (FloatingView) data;
            // Starts off-screen to the left
            floatingView.setTranslationX(-HardwareUtil.windowWidth);
            // The view is added as an overlay only when it has no parent yet, so calling this
            // again does not add it twice.
            if (!(floatingView.getParent() instanceof ViewGroup)) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                windowManager.addOverlayView(floatingView);
            }
            // The container then uses this view as its edge slider.
            channelContainer.edgeSlider = floatingView;
        }
        // The params are recycled after the view has been read out of them.
        params.recycle();
    }
}
