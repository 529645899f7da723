/*
 * A window that shows a single info-flow channel. The constructor stores the id and title,
 * appending the channel suffix when it is missing. When video is enabled, it also makes the window
 * the content tab's scroll listener and creates an immersion assistant. When the channel list
 * arrives, onChannelListData puts the content tab in a frame container below the title bar. It
 * reserves toolbar space only when the channel is followed and the toolbar is allowed.
 * dispatchStateChange drives loading, auto-refresh, video pause and immersion as the window state
 * changes. handleAction gives the video assistant first pick, consumes load and list-video
 * actions, and forwards everything else to the UI observer.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.channelmodel.IInfoFlowChannelListDataCallback;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelModel;
import com.uc.base.util.temp.ResTools;
import com.uc.business.ConfigHelper;
import com.uc.framework.AbstractWindow;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.SlotLayout;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.framework.ui.widget.toolbar.ToolBarItem;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;
import com.uc.infoflow.qiqu.channel.widget.video.IVideoThemeAdapter;
import com.uc.infoflow.qiqu.channel.widget.video.VideoManager;
import com.uc.util.base.thread.ThreadManager;

import java.util.List;

public class ChannelWindowBase extends AbstractWindow2 implements AbsListView.OnScrollListener, IInfoFlowChannelListDataCallback, IUiObserver, IVideoThemeAdapter {
    /**
     * 频道ID
     */
    protected long channelId;

    /**
     * 标题
     */
    protected String mTitle;

    /**
     * UI事件回调
     */
    protected IUiObserver uiObserver;

    public ChannelWindowBase(Context context, IDefaultWindowCallBacks iDefaultWindowCallBacks, IUiObserver uiObserver, long id, String title) {
        this(context, iDefaultWindowCallBacks, uiObserver, id, title, false, false);
    }

    /**
     * Video and toolbar flags must be set here, because the constructor reads enableVideo right
     * away and onChannelListData reads showToolbar later.
     */
    public ChannelWindowBase(Context context, IDefaultWindowCallBacks iDefaultWindowCallBacks, IUiObserver uiObserver, long id, String title, boolean showToolbar, boolean enableVideo) {
        super(context, iDefaultWindowCallBacks, WindowLayerType.USE_ALL_LAYER);
        this.uiObserver = uiObserver;
        channelId = id;
        mTitle = title;
        // channelName keeps the raw title, while mTitle gets the suffix. For example, "Sports"
        // shows as "Sports" plus the suffix, null shows only the suffix, and an already-suffixed
        // title stays as is.
        channelName = title;
        String prefix = ResTools.getUCString(R.string.infoflow_channel_suffix);
        if (mTitle == null || !mTitle.endsWith(prefix)) {
            mTitle = (mTitle == null ? "" : mTitle) + prefix;
        }
        setTitle(mTitle);

        this.showToolbar = showToolbar;
        this.enableVideo = enableVideo;
        if(this.enableVideo) {
            // This call creates the content tab if needed, so the tab exists and receives scroll
            // callbacks before any channel data arrives.
            getContentTab().externalScrollListener = this;
            videoAssistant = new ImmerseAssistant(this, usesImmerseLayout(), uiObserver);
        }
    }

    private boolean enableVideo;
    public VideoImmerseWinAssistant videoAssistant;

    public boolean isVideoAssistantEnabled() {
        return this.enableVideo;
    }

    /** The view that fades while a video in this window immerses. */
    public View getAlphaView() {
        return getContentTab();
    }

    /**
     * The value is read once, in the constructor, to build the immersion assistant. An override
     * therefore runs during super-construction, before subclass fields are set.
     */
    public boolean usesImmerseLayout() {
        return false;
    }

    /**
     * No-op here: this base window ignores theme progress updates coming from video immersion.
     */
    @Override
    public void updateThemeStyle(float percentage, float offset, int color) {

    }

    // IInfoFlowChannelListDataCallback implement
    @Override
    public void onChannelListData(List channelList) {
        // A channel counts as followed when some list item has this id and is not a default
        // channel. The loop never resets the flag, so one match is enough. For example, a list
        // holding only a default item with this id leaves it false.
        boolean isFollowed = false;
        for (ChannelItem channelItem : (List<ChannelItem>) channelList) {
            if (channelItem.id == channelId && !channelItem.defaultChannel) {
                isFollowed = true;
            }
        }

        if (isFollowed && showToolbar) {
            // Each call adds the tab and the container again, so this callback must be delivered
            // only once per window. Android rejects adding a view that already has a parent.
            getContentContainer().addView(getContentTab(), createMatchParentParams());
            SlotLayout.SlotLayoutParams slotLayoutParams = new SlotLayout.SlotLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
            slotLayoutParams.topMargin = ResTools.getDimenInt(R.dimen.titlebar_height);
            // The bottom margin equal to the toolbar height keeps the list from sliding under the
            // toolbar.
            slotLayoutParams.bottomMargin = ResTools.getDimenInt(R.dimen.toolbar_height);
            mBaseLayer.addView(getContentContainer(), slotLayoutParams);


        } else {
            getContentContainer().addView(getContentTab(), createMatchParentParams());
            SlotLayout.SlotLayoutParams slotLayoutParams = new SlotLayout.SlotLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
            slotLayoutParams.topMargin = ResTools.getDimenInt(R.dimen.titlebar_height);
            mBaseLayer.addView(getContentContainer(), slotLayoutParams);
            // hideBottomBar is called after the addView, so the container already has
            // SlotLayoutParams and a parent. That lets it reset the bottom margin to 0 and hide
            // the toolbar.
            hideBottomBar();
        }

    }

    private boolean showToolbar;

    @Override
    public final View createContentView() {
        View contentView = super.createContentView();
        // The base content view is made transparent; the visible background comes from the layers
        // and views added on top.
        contentView.setBackgroundColor(Color.TRANSPARENT);
        return contentView;
    }

    private FrameLayout contentContainer;

    /**
     * The container is created lazily, so onChannelListData and hideBottomBar work on the same
     * instance whichever runs first.
     */
    private ViewGroup getContentContainer() {
        if (contentContainer == null) {
            contentContainer = new FrameLayout(getContext());
        }
        return contentContainer;
    }


    public final void hideBottomBar() {
        View view = getContentContainer();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Before onChannelListData has attached the container, there are no SlotLayoutParams and
        // no parent, so this method does nothing.
        if (lp instanceof SlotLayout.SlotLayoutParams) {
            SlotLayout.SlotLayoutParams params = (SlotLayout.SlotLayoutParams) lp;
            params.bottomMargin = 0; // hide bottom bar
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).updateViewLayout(view, params);
                toolBar.setVisibility(View.GONE);
            }
        }
    }

    public InfoFlowChannelContentTab contentTab;

    @Override
    public void onToolBarItemClick(ToolBarItem toolBarItem) {
        int id = toolBarItem.mId;
        // 30083 is the id every ChannelToolbarItem is constructed with. Other toolbar items are
        // ignored.
        if (30083 == id) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.CHANNEL_ID, channelId);
            uiObserver.handleAction(210, params, null);
            params.recycle();
        }
    }

    @Override
    public ToolBar createToolBar() {
        ChannelToolbar toolbar = new ChannelToolbar(getContext());
        toolbar.setToolBarListener(this);
        toolbar.useDefaultStyle = false;
        toolbar.setId(4097);

        // Windows that use only the base layer get the toolbar there with bottom-bar params. All
        // others place it on the top layer.
        if (getWindowLayerType() == AbstractWindow.WindowLayerType.ONLY_USE_BASE_LAYER) {
            mBaseLayer.addView(toolbar, createBottomBarParams());
        } else {
            mTopLayer.addView(toolbar, createBottomToolBarParams());
        }
        return toolbar;
    }

    public String channelName;

    public InfoFlowChannelContentTab getContentTab() {
        // The tab is built once, from a fresh ChannelItem carrying only the id. It uses content
        // type 9, the same type sent with load requests, and this window as its observer.
        if (contentTab == null) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.id = channelId;
            contentTab = new InfoFlowChannelContentTab(getContext(), channelItem,
                    channelName, 9, this);
            contentTab.setSeparatorVisible(false);
        }
        return contentTab;
    }

    private static ViewGroup.LayoutParams createMatchParentParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void dispatchStateChange(byte originalState) {
        super.dispatchStateChange(originalState);
        // State 6: auto-refresh if the last refresh is older than the configured interval,
        // otherwise request a normal load.
        if (6 == originalState) {

            long refreshTime =
                    InfoFlowChannelModel.getInstance().getRefreshTime(channelId);
            // Times are compared in seconds, and the config value is minutes times 60. For
            // example, 30 minutes with a refresh 2000 s ago gives 2000 > 1800, so a refresh is
            // posted 200 ms later on thread 2. A config of 0 or below always takes the load path.
            long curTime = System.currentTimeMillis() / 1000;
            int autoRefreshTime = ConfigHelper.getInt("info_flow_article_update_time");
            if (autoRefreshTime > 0 && curTime - refreshTime > autoRefreshTime * 60) {
                ThreadManager.postDelayed(2, new ChannelRefreshTask2(this), 200);
            } else {
                requestChannelLoad();
            }

        } else if (3 == originalState) {
            // State 3 pauses any playing media.
            MediaPlayerManager.getInstance().requestVideoPause();
        }

        if (videoAssistant != null) {
            // With an assistant present, states 1 and 2 start immersion and state 3 prepares
            // VideoManager to stop. State 4 stops immersion only when VideoManager is disabled.
            if (originalState == 2 || originalState == 1) {
                videoAssistant.startImmerse();
            } else if (originalState == 3) {
                VideoManager.InstanceHolder.get().preStop();
            } else if (originalState == 4 && !VideoManager.InstanceHolder.get().enabled) {
                VideoImmerseWinAssistant.stopImmerse();
            }
        }

        // Reading contentTab directly on the next line is valid because getContentTab has just
        // ensured it exists.
        if (1 == originalState && getContentTab().getActiveView() instanceof InfoFlowListView) {
            MediaPlayerManager.getInstance().refreshListVideos((ListView) contentTab.getActiveView(), 700);
        }
    }

    /**
     * Sends action 17 with the channel id, content type 9 and LOAD_ON_SHOW set. The params are
     * recycled once the observer returns.
     */
    public void requestChannelLoad() {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.CHANNEL_ID, channelId);
        params.put(ParamKeys.TAB_CONTENT_TYPE, 9);
        params.put(ParamKeys.LOAD_ON_SHOW, true);
        uiObserver.handleAction(17, params, null);
        params.recycle();
    }

    public void refreshContentList() {
        // The instanceof test also covers a null tab, so a refresh posted before the tab exists
        // does nothing.
        if (contentTab instanceof InfoFlowChannelContentTab) {
            ((InfoFlowChannelContentTab) contentTab).requestRefresh(true, -1);
        }
    }

    public void destroy() {
        if (contentTab != null) {
            contentTab.destroy();
        }
    }

    @Override
    public boolean handleAction(int actionId, ActionParams params, ActionParams result) {
        // The video assistant gets the first chance, and a command it consumes returns at once.
        // Otherwise handled starts true and is cleared only for unknown ids. Actions 17, 43, 44
        // and 45 are therefore consumed here even when params is null.
        boolean handled;
        if (videoAssistant != null) {
            handled = videoAssistant.handleCommand(actionId, params);
            if (handled) {
                return handled;
            }
            handled = true;
        } else {
            handled = true;
        }

        if (actionId == 17) {
            // Action 17 is forwarded with the channel id and type 9 added, but with a null result
            // holder.
            if (params != null) {
                params.put(ParamKeys.CHANNEL_ID, channelId);
                params.put(ParamKeys.TAB_CONTENT_TYPE, 9);
                uiObserver.handleAction(actionId, params, null);
            }
        } else if (actionId == 43) {
            if (params != null) {
                View view = (View) params.get(ParamKeys.TARGET_VIEW);
                if (view instanceof ListView) {
                    ListView listView = (ListView) view;
                    // Action 43 refreshes list videos with argument 0. Actions 44 and 45 below use
                    // 500, and only apply when the target view is a ListView.
                    MediaPlayerManager.getInstance().refreshListVideos(listView, 0);
                }
            }
        } else if (actionId == 44 || actionId == 45) {
            if (params != null) {
                View view = (View) params.get(ParamKeys.TARGET_VIEW);
                if (view instanceof ListView) {
                    ListView listView = (ListView) view;
                    MediaPlayerManager.getInstance().refreshListVideos(listView, 500);
                }
            }
        } else {
            handled = false;
        }

        // Unknown actions reach the UI observer with the caller's params and result untouched.
        return handled ? true : uiObserver.handleAction(actionId, params, result);
    }

    public final long getChannelId() {
        return channelId;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(videoAssistant != null) {
            // Scroll events reach the assistant only when video was enabled at construction.
            videoAssistant.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(videoAssistant != null) {
            // Only the first visible position is forwarded; the visible and total counts are
            // dropped.
            videoAssistant.onScroll(view, firstVisibleItem);
        }
    }
}
