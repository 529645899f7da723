/*
 * Runs a full-screen, vertically scrolling video list for one channel. The list starts from the
 * article passed in and plays through the items that follow it. The constructor builds an
 * ImmersionPanel, makes an ImmersionListController the list's adapter and registers the window as
 * MediaPlayerManager's video list operator. Events from the list and the player come in through
 * handleAction and processCommand, and any action id not handled here goes on to the observer
 * given to the constructor. More items are requested through action 404 to that observer. The
 * result returns as command 17, which clears the requesting flag that stops a second request from
 * starting.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.uc.application.infoflow.model.articlemodel.InfoflowVideoImmersionArticleModel;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.ConfigHelper;
import com.uc.framework.AbstractWindow;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.NamedHandler;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiCommandProcessor;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.media.IVideoListOperator;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.widget.immersion.ImmersionCard2;
import com.uc.infoflow.qiqu.channel.widget.immersion.InfoFlowImmersionWidget;
import com.uc.infoflow.qiqu.channel.widget.immersion.ImmersionData;
import com.uc.infoflow.qiqu.channel.widget.immersion.ImmersionListController;
import com.uc.infoflow.qiqu.channel.widget.immersion.ImmersionPanel;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;
import com.uc.model.DeviceStore;

import java.util.Random;

/**
 * 这里创建的是一对多的视频播放
 */
public final class ImmersionVideoWindow extends AbstractWindow2 implements IUiCommandProcessor, IUiObserver, IVideoListOperator {

    /**
     * Handed back to callers of action 549 through the RESULT key of c2.
     */
    public BitmapDrawable bitmapDrawable;
    /**
     * Handed back to callers of action 548 through the RESULT key of c2.
     */
    public boolean autoPlayed;
    ImmersionPanel immersionView;
    public ImmersionListController immersionAdapter = null;
    private IUiObserver uiObserver;
    private NamedHandler uiHandler = new NamedHandler("InfoFlowUiManager", Looper.getMainLooper());
    public String channelId;
    public long channelTime;
    public Runnable pendingTask;
    public boolean dataLoaded;

    /**
     * Counts load requests sent so far; the first request reads a different config key for its
     * size.
     */
    private int requestCount = 0;
    /**
     * Set when a request is sent and cleared only by command 17, so at most one load is
     * outstanding.
     */
    private boolean requesting = false;
    /**
     * True when the current item had no next item, so a successful load in command 17 advances the
     * list by one.
     */
    private boolean needLoadMore = false;

    public boolean autoPlayNext = true;
    /** Cleared when the window is opened from a feed card, which shows no guide over it. */
    public boolean showGuide = true;
    /**
     * Preload count used when the config key gives no positive value.
     */
    private static int preloadNumber = 1;
    /**
     * Lets preloading run once per current item; action 408 sets it and action 393 resets it.
     */
    private boolean preloaded = false;
    public boolean showingFirst = true;

    private Random random = new Random();


    private final boolean debug = false;


    @SuppressWarnings("unchecked")
    public ImmersionVideoWindow(Context context, IDefaultWindowCallBacks callback, IUiObserver observer, BaseChannelArticle article) {
        super(context, callback, AbstractWindow.WindowLayerType.USE_ALL_LAYER);
        this.uiObserver = observer;

        // Channel id and fetch time are copied once here and sent with every load request.
        channelId = article.getId();
        channelTime = article.getFetchTime();

        immersionView = new ImmersionPanel(getContext(), this);

        immersionAdapter = new ImmersionListController(this, immersionView.contentList);
        immersionAdapter.setPendingScroll(true);
        immersionView.listController = immersionAdapter;
        immersionView.contentList.setAdapter(immersionView.listController);

        mBaseLayer.addView(immersionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setBackgroundColor(ResTools.getColor("infoflow_item_video_bg_color"));

        MediaPlayerManager.getInstance().bindVideoListOperator(this);
    }

    @Override
    protected final void onWindowStateChange(byte state) {
        super.onWindowStateChange(state);
    }

    @Override
    public final TitleBarParams createTitleBar() {
        return null;
    }

    /**
     * Returns true for every id in the switch (400 is handled as a no-op); any other id is passed
     * to uiObserver and its result returned.
     */
    @Override
    public final boolean handleAction(int id, ActionParams c1, ActionParams c2) {
        boolean dealed = false;
        switch (id) {
            case 393: {
                // May start a load before the new index is reported to the observer as action 403.
                requestMoreIfNeeded(immersionAdapter.immersionData.index);
                immersionView.hideNextHint();
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.ARTICLE, immersionAdapter.getItem(immersionAdapter.immersionData.index));
                params.put(ParamKeys.ITEM_POSITION, immersionAdapter.immersionData.index);
                uiObserver.handleAction(403, params, null);
                params.recycle();
                DeviceStore.getInstance();
                // The play id is an MD5 of a device value, the current time and a random 0–99, so
                // replaying the same article gets a new id; only Article items receive it.
                String md5 = Md5Utils.getMD5(DeviceStore.getStringValue("UBIDn") + System.currentTimeMillis()
                        + random.nextInt(100));
                BaseChannelArticle item = (BaseChannelArticle) immersionAdapter.getItem(immersionAdapter.immersionData.index);
                if (item instanceof Article) {
                    ((Article) item).getData().playId = md5;
                }
                // Reset so the item that is now current can preload its own followers once.
                preloaded = false;
                dealed = true;
                break;
            }
            case 394: {
                ImmersionListController adapter = this.immersionAdapter;
                // The load stat is sent at most once per pending flag, and only on Wi-Fi; the flag
                // is cleared either way. The mapping here is animation 3, click 2, auto play 1,
                // other -1.
                if (adapter.immersionData.pendingLoadStat) {
                    if (NetworkUtil.isWifiNetwork()) {
                        int loadType;
                        switch (adapter.immersionData.loadStatus) {
                            case ANIMATION:
                            case ANIMATION_UP:
                            case ANIMATION_DOWN:
                                loadType = 3;
                                break;
                            case CLICK:
                                loadType = 2;
                                break;
                            case AUTO_PLAY:
                                loadType = 1;
                                break;
                            default:
                                loadType = -1;
                                break;
                        }
                        adapter.statVideoLoad(loadType);
                    }
                    adapter.immersionData.pendingLoadStat = false;
                }
                // Resets the load status to DEF so the next stat and request do not reuse the old
                // trigger.
                immersionAdapter.setLoadStatus(ImmersionData.StatLoadStatus.DEF);
                MediaPlayerManager.getInstance().scrollListDelayed(immersionView.contentList, 0L);
                dealed = true;
                break;
            }
            case 395:
                requestMoreIfNeeded(immersionAdapter.immersionData.index);
                dealed = true;
                break;
            case 396: {
                // Playback is stopped before the controller moves to the next item.
                MediaPlayerManager.getInstance().stopPlayback(0);
                immersionAdapter.autoPlayNext();
                dealed = true;
                break;
            }
            case 397: {
                immersionView.hideNextHint();
                dealed = true;
                break;
            }
            case 400:
                dealed = true;
                break;
            case 402:
                onTitleBarActionItemClick(90001);
                dealed = true;
                break;
            case 408: {
                if (c1 != null) {
                    ActionParams.getValue(c1, ParamKeys.TEXT, String.class, "");
                    int current = (Integer) ActionParams.getValue(c1, ParamKeys.CURRENT_POSITION, Integer.class, 0);
                    int max = (Integer) ActionParams.getValue(c1, ParamKeys.DURATION, Integer.class, 0);
                    // A zero duration skips both preload and hint logic. Example: max 60000,
                    // current 57500 gives 2500/1000 = 2, which is at most 3, so the next hint
                    // shows. Because of integer division, up to 3999 ms remaining still counts as
                    // 3.
                    if (max > 0) {
                        // Preloading starts once playback passes 5000 ms and is guarded by
                        // preloaded.
                        if (current > 5000) {
                            if (!preloaded) {
                                preloaded = true;
                                preloadArticles(immersionAdapter.immersionData.index);
                            }
                        }

                        if ((max - current) / 1000 <= 3) {
                            if (immersionAdapter.hasNextItem()) {
                                immersionView.processCommand(6, null, null);
                                // Reached only when a next item exists, so this leaves
                                // needLoadMore false.
                                updateLoadMoreState();
                            }
                        } else {
                            immersionView.processCommand(10, null, null);
                        }
                    }
                }
                dealed = true;
                break;
            }
            case 548: {
                // A null c2 still counts as handled, so the id is not forwarded.
                if (c2 != null) {
                    c2.put(ParamKeys.RESULT, autoPlayed);
                }
                dealed = true;
                break;
            }
            case 549: {
                if (c2 != null) {
                    c2.put(ParamKeys.RESULT, bitmapDrawable);
                }
                dealed = true;
                break;
            }
            default:
                break;
        }
        if (dealed) {
            return true;
        }
        // Unhandled ids reach the observer with the original c1 and c2.
        return uiObserver.handleAction(id, c1, c2);
    }

    @Override
    public final boolean processCommand(int command, ActionParams c1, ActionParams c2) {
        boolean dealed = false;
        switch (command) {
            case 5:
                // Clears the shared singleton article store and then refreshes the adapter so the
                // list shows it empty.
                InfoflowVideoImmersionArticleModel.SingletonHolder.getInstance().channelArticleStore.clear();
                immersionAdapter.notifyDataSetChanged();
                dealed = true;
                break;
            case 7:
                // Commands 7, 8, 9 and 11 are passed unchanged to the content list.
                immersionView.contentList.processCommand(7, null, null);
                dealed = true;
                break;
            case 8:
                immersionView.contentList.processCommand(8, null, null);
                dealed = true;
                break;
            case 9:
                immersionView.contentList.processCommand(9, null, null);
                dealed = true;
                break;
            case 11:
                immersionView.contentList.processCommand(11, null, null);
                dealed = true;
                break;
            case 12:
                // Autoplay is turned off before a ListScrollRunnable is posted 1000 ms later;
                // command 15 turns it back on.
                immersionAdapter.setAutoPlayEnabled(false);
                immersionView.contentList.postDelayed(new ListScrollRunnable(this), 1000L);
                dealed = true;
                break;
            case 13:
                // Updates needLoadMore before autoplay moves on, so a later load result knows
                // whether to advance.
                immersionView.processCommand(13, null, null);
                updateLoadMoreState();
                if (autoPlayNext) {
                    immersionAdapter.autoPlayNext();
                }
                dealed = true;
                break;
            case 15:
                immersionAdapter.setAutoPlayEnabled(true);
                dealed = true;
                break;
            case 16:
                dealed = true;
                break;
            case 17:
                // Command 17 carries the load result. Code 0 refreshes the list and sets it idle.
                // Codes 1 and 2 set no-more-data, and other codes set it idle. A missing c1 or a
                // non-Integer code changes no list state.
                if (c1 != null) {
                    Object status = c1.get(ParamKeys.ERROR_CODE);
                    if (status instanceof Integer) {
                        int errCode = (Integer) status;
                        if (errCode == 0) {
                            immersionAdapter.notifyDataSetChanged();
                            immersionView.contentList.setLoadState(InfoFlowListView.State.IDEL);
                            if (needLoadMore) {
                                if (immersionAdapter.hasNextItem()) {
                                    // The user hit the end while loading, so the list moves to the
                                    // first newly loaded item.
                                    immersionAdapter.scrollToItem(immersionAdapter.immersionData.index + 1, true);
                                    updateLoadMoreState();
                                }
                            }
                        } else if (errCode == 1 || errCode == 2) {
                            immersionView.contentList.setLoadState(InfoFlowListView.State.NO_MORE_DATA);
                        } else {
                            immersionView.contentList.setLoadState(InfoFlowListView.State.IDEL);
                        }
                    }
                }
                // Cleared for every outcome, including failures, so requestMoreIfNeeded can retry.
                requesting = false;
                // Playback scrolling is rescheduled 500 ms after any load result.
                MediaPlayerManager.getInstance().scrollListDelayed(immersionView.contentList, 500L);
                dealed = true;
                break;
            default:
                break;
        }
        return dealed;
    }

    private void updateLoadMoreState() {
        // needLoadMore is true exactly when the current index has no following item.
        needLoadMore = !immersionAdapter.hasNextItem();
    }

    /** 根据网络状态显示加载中或网络错误 */
    void showLoadingOrNetworkError() {
        // Shows LOADING when a connection exists and NETWORK_ERROR when not.
        immersionView.contentList.setLoadState(NetworkUtil.isNetworkConnected()
                ? InfoFlowListView.State.LOADING : InfoFlowListView.State.NETWORK_ERROR);
    }

    private void requestMoreIfNeeded(int currentIndex) {
        // Loads only when at most 3 items remain. Example: count 10 and index 7 give 3, which
        // requests; index 6 gives 4, which returns.
        if (immersionAdapter.getCount() - currentIndex > 3) {
            return;
        }

        if (requesting) {
            return;
        }

        requestMore();
    }

    private void requestMore() {
        ActionParams c1 = ActionParams.obtain();
        c1.put(ParamKeys.ID, channelId);
        c1.put(ParamKeys.CHANNEL_TIME, channelTime);
        // Incremented before the check, so the first call uses the first-request size (default 5)
        // and later calls use the other key (default 3).
        requestCount++;
        requesting = true;
        if (requestCount == 1) {
            c1.put(ParamKeys.REQUEST_NUMBER, getConfigInt("infoflow_immersion_first_request_number", 5));
        } else {
            c1.put(ParamKeys.REQUEST_NUMBER, getConfigInt("infoflow_immersion_request_number", 3));
        }
        c1.put(ParamKeys.REQUEST_COUNT, requestCount);
        // LOAD_TYPE uses a different mapping from the stat in action 394: animation is 0 here
        // rather than 3.
        switch (immersionAdapter.immersionData.loadStatus) {
            case ANIMATION:
            case ANIMATION_UP:
            case ANIMATION_DOWN:
                c1.put(ParamKeys.LOAD_TYPE, 0);
                break;
            case AUTO_PLAY:
                c1.put(ParamKeys.LOAD_TYPE, 1);
                break;
            case CLICK:
                c1.put(ParamKeys.LOAD_TYPE, 2);
                break;
            default:
                c1.put(ParamKeys.LOAD_TYPE, -1);
        }
        // Action 404 asks the observer to fetch more items for this channel; the result comes back
        // through command 17.
        uiObserver.handleAction(404, c1, null);
        c1.recycle();
    }

    private void preloadArticles(int currentIndex) {
        // A positive config value overrides the static default of 1; the local name shadows the
        // static field.
        int preloadNumber = getConfigInt("infoflow_immersion_preload_number", ImmersionVideoWindow.preloadNumber);
        for (int i = 1; i <= preloadNumber; i++) {
            // Looks at the items after currentIndex. Anything that is not an Article, or an
            // Article with an empty video URL, is skipped.
            Object obj = immersionAdapter.getItem(currentIndex + i);
            if (obj instanceof Article) {
                Article article = (Article) obj;
                if (!StringUtils.isEmpty(article.getVideoUrl())) {
                    ActionParams c1 = ActionParams.obtain();
                    c1.put(ParamKeys.VIDEO_URL, article.getVideoUrl());
                    c1.put(ParamKeys.ID, article.getId());
                    c1.put(ParamKeys.TITLE, article.getSecondaryInfo().title);
                    // Action 392 passes the URL, id and title of each item to be preloaded.
                    uiObserver.handleAction(392, c1, null);
                    c1.recycle();
                }
            }
        }
    }

    /**
     * A value of zero or below from ConfigHelper falls back to defaultValue. Example: 0 returns
     * the default.
     */
    private static int getConfigInt(String key, int defaultValue) {
        int value = ConfigHelper.getInt(key);
        if (value <= 0) {
            value = defaultValue;
        }
        return value;
    }

    @Override
    public final void attachVideo(long id, View view, int position) {
        if (this.immersionView != null) {
            ImmersionPanel panel = this.immersionView;
            if (panel.contentList != null && position >= 0 && position < panel.listController.getCount()) {
                int headerViewsCount = panel.contentList.getHeaderViewsCount();
                int firstPosition = panel.contentList.getFirstVisiblePosition() - headerViewsCount;
                int lastPosition = panel.contentList.getLastVisiblePosition() - headerViewsCount;
                if (position >= firstPosition && position <= lastPosition) {
                    View childAt = panel.contentList.getChildAt(position - firstPosition);
                    if (childAt instanceof ImmersionCard2) {
                        ImmersionCard2 card = (ImmersionCard2) childAt;
                        // If the card already owns the player, only the view is attached;
                        // otherwise the card is set to START and becomes the operator first.
                        if (MediaPlayerManager.getInstance().isCurrentOperator(card.widget)) {
                            MediaPlayerManager.getInstance().attachVideoView(view);
                            return;
                        }
                        card.widget.setCardState(InfoFlowImmersionWidget.CardState.START);
                        MediaPlayerManager.getInstance().switchVideoOperator(card.widget);
                        MediaPlayerManager.getInstance().attachVideoView(view);
                        return;
                    }
                }
                // 目标项不可见时先滚动到该位置
                panel.contentList.setSelection(position + headerViewsCount);
            }
        }
    }

}
