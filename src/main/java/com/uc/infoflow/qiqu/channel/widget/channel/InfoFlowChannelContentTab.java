/*
 * Shows one channel's article feed inside a pull-to-refresh frame. The frame holds either
 * contentCell, which wraps the article list and its adapter, or gridCell, which wraps a
 * ChannelListView that attachCell swaps in for the loading and retry states. tabStates records an
 * INIT, LOADING, NORMAL, RETRY or WEEX state per channel id. bindChannel, handleResponse and
 * actions 451/452 move between those states and pick which cell is attached. Actions raised by
 * children pass through handleAction, which stamps channel id, tag, history mode and source flag
 * on them before forwarding them to the observer. List scroll callbacks trigger load-more,
 * frame-rate sampling and ad exposure counting.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.articlemodel.Response.InfoFlowResponse;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.IMultiCardData;
import com.uc.application.infoflow.model.bean.channelarticles.RecoContainerCard;
import com.uc.application.infoflow.model.bean.channelarticles.TaggedImagesCard;
import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.smooth.FpsCal;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.InfoFlowAdStat.AdStatManagerHolder;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.search.SearchHintView;
import com.uc.infoflow.qiqu.channel.controller.InterestCardManager;
import com.uc.infoflow.qiqu.channel.util.FrameStatsMonitor;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.InfoflowRefreshTips;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.base.pulltorefresh.AbstractPull2RefreshViewWrapper;
import com.uc.infoflow.qiqu.channel.widget.card2.CardFactory;
import com.uc.infoflow.qiqu.channel.widget.city.CityItemView;
import com.uc.infoflow.qiqu.channel.widget.listwidget.ChannelListView;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowAdapter;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;
import com.uc.infoflow.qiqu.channel.widget.video.VideoCard2;
import com.uc.infoflow.qiqu.channel.widget.video.VideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing TabPager.ScrollableChildView lets an enclosing pager ask, through
 * determineTouchEventPriority, whether a touch belongs to this tab. Implementing IUiObserver lets
 * the list, cells and cards report their actions here first.
 */
public class InfoFlowChannelContentTab extends FrameLayout implements View.OnClickListener, AbsListView.OnScrollListener, TabPager.ScrollableChildView, IUiObserver {
    public long pendingId;
    /**
     * Stays -1 when the five-argument constructor is used, since that constructor passes -1.
     */
    public int tabIndex = -1;
    public ChannelItem channelItem;
    public PullRefreshFrameLayout refreshLayout;
    public ChannelTabCell contentCell;
    public InfoFlowListView contentListView;
    /** When the tab last started a refresh (ms). */
    public long lastRefreshTime;
    /**
     * Second refresh wrapper, around gridView; attachCell swaps it in for the loading and retry
     * states in place of contentCell.
     */
    ChannelTabCell gridCell;
    ChannelListView gridView;
    protected String mTag;
    protected int mFrom;
    boolean ready;
    /**
     * Set by action 334 and cleared by action 335 in handleAction.
     */
    boolean suppressRefresh;
    int scrollPosition;
    /**
     * Set by action 108 and cleared by action 109.
     */
    boolean scrollLocked;
    /**
     * Set by action 130 and cleared by action 131; both actions are consumed and not forwarded.
     */
    boolean touchLocked;
    /**
     * Runnable whose run() calls requestRefresh(false, pendingRefreshLevel), so only the cells
     * that are visible at that moment refresh.
     */
    RefreshTask refreshTask;
    private InfoflowRefreshTips refreshTips;
    private SearchHintView searchHint;
    private CityItemView listHeaderView;
    private CityItemView gridHeaderView;
    private ValueAnimator tipAnimator;
    InfoFlowAdapter adapter;
    private int touchSlop;
    /**
     * Keyed by Long channel ids and filled by resetTabStates. Lookups use getCurrentChannelId()
     * autoboxed to Long. An id missing from the map yields null, which every comparison here
     * treats as "not NORMAL".
     */
    private Map tabStates;
    FrameLayout.LayoutParams fullLayoutParams = null;
    /**
     * Receives every onScroll and onScrollStateChanged this class gets, after this class has run
     * its own handling.
     */
    public AbsListView.OnScrollListener externalScrollListener = null;
    /**
     * switchState ignores a request equal to this value; it starts as INIT.
     */
    private States currentState = States.INIT;
    private final int maxRetryCount = 10;
    /**
     * When true, each action 23 carries a page number and the last payload, and handleResponse
     * keeps String payloads as lastPayload.
     */
    boolean historyMode;
    IUiObserver observer;
    /**
     * Incremented before each action 23 in history mode, so the first history request carries page
     * 1.
     */
    private int historyPage;
    private String lastPayload;
    /**
     * Reused across updateHeaderCard calls while the channel's top article keeps the same card
     * type.
     */
    private AbstractInfoFlowCard headerCard;
    /**
     * Copied into any action whose SOURCE_FLAG is missing or negative.
     */
    private int sourceFlag;
    /**
     * Created lazily by ensureTipView, hidden at first, and re-added on top of the tab by
     * attachTipView.
     */
    FrameLayout tipContainer;
    /** True while the list is dragged or flung; ContentTabScrollListener reports the direction then. */
    boolean isScrolling;
    int lastScrollPosition;
    boolean isRecording;
    boolean isScrollTracking;
    boolean isFlingTracking;
    /** Set when the tab is shown inside a stand-alone channel window instead of the home pager. */
    boolean inWindow;

    /**
     * Starts with level -1, the same default level that onChannelChanged and onTabStateChanged
     * pass for an ordinary refresh.
     */
    final class RefreshTask implements Runnable {
        public int pendingRefreshLevel;

        private RefreshTask() {
            pendingRefreshLevel = -1;
        }

        @Override
        public final void run() {
            InfoFlowChannelContentTab.this.requestRefresh(false, pendingRefreshLevel);
        }
    }

    /**
     * WEEX means contentCell shows a view that the observer supplies through action 512 in place
     * of the article list.
     */
    enum States {
        INIT,
        LOADING,
        NORMAL,
        WEEX,
        RETRY
    }

    /**
     * Asks the observer, through action 514, to refresh the current channel; the params are
     * recycled right after bindAction returns.
     */
    static void requestWeexRefresh(InfoFlowChannelContentTab tab) {
        ActionParams.obtain().put(ParamKeys.CHANNEL_ID, tab.getCurrentChannelId()).bindAction(514, tab.observer)
                .recycle();
    }

    /**
     * Counts refreshes in InterestCardManager.itemCounts for the two channel ids checked below,
     * and may set the manager's show flag for an interest card. It then sends action 23 through
     * the tab's own handleAction. That route stamps channel id, tag and history data on the
     * request before the observer gets it.
     */
    static void requestArticleRefresh(InfoFlowChannelContentTab tab) {
        InterestCardManager manager = InterestCardManager.getInstance();
        long channelId = tab.getCurrentChannelId();
        Long storedCount = (Long) manager.itemCounts.get(channelId);
        // A missing count counts as 0, so the first refresh of a channel gives 1.
        long refreshCount = (storedCount != null ? storedCount.longValue() : 0L) + 1L;
        boolean saveCount;
        // Count refreshes of the channels that may show an interest card
        if (channelId == 100L) {
            if (!manager.interestCardShown && !manager.isInterestCardClosed()) {
                // -1 means the show count has not been read yet; it is read once from preferences,
                // with 0 as the default.
                if (manager.interestCardShowCount == -1) {
                    manager.interestCardShowCount = SharedPreferencesUtil.getIntValue("2FF7C790F3F8005D19A020604E085082", 0);
                }
                // A card can still be shown here only while it has been shown fewer than 2 times;
                // the second channel allows fewer than 3.
                if (manager.interestCardShowCount < 2) {
                    // Example: a stored count of 2 gives refreshCount 3, which passes this test.
                    // If getValueByKey then returns 0 or 1, the card is flagged and the count is
                    // left as stored. Otherwise valueByKey is reset to 0 and the count is stored
                    // as 0, so counting starts over.
                    if (refreshCount > 2L) {
                        if (manager.getValueByKey(channelId) <= 1L) {
                            manager.showInterestCard = true;
                            saveCount = false;
                        } else {
                            manager.valueByKey.put(channelId, 0L);
                            refreshCount = 0L;
                            saveCount = true;
                        }
                    } else {
                        // Refreshes 1 and 2 are only counted.
                        saveCount = true;
                    }
                } else {
                    saveCount = false;
                }
            } else {
                saveCount = false;
            }
        } else if (channelId == 923258246L && !manager.secondInterestCardShown && !manager.secondInterestCardClosed) {
            if (manager.secondInterestCardShowCount == -1) {
                manager.secondInterestCardShowCount = SharedPreferencesUtil.getIntValue("9EC69ADF5C5889B5CC9D21E0307721EF", 0);
            }
            if (manager.secondInterestCardShowCount < 3) {
                if (refreshCount > 2L) {
                    if (manager.getValueByKey(channelId) <= 1L) {
                        manager.showSecondInterestCard = true;
                        saveCount = false;
                    } else {
                        manager.valueByKey.put(channelId, 0L);
                        refreshCount = 0L;
                        saveCount = true;
                    }
                } else {
                    saveCount = true;
                }
            } else {
                saveCount = false;
            }
        } else {
            saveCount = false;
        }
        // Whenever a show flag is set or the limits rule the card out, the stored count is left
        // unchanged.
        if (saveCount) {
            manager.itemCounts.put(channelId, refreshCount);
        }
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.NEED_REFRESH, true);
        // AUTO_SCROLL and REFRESH_LEVEL come from contentCell's pending refresh, so contentCell
        // must exist when this runs.
        params.put(ParamKeys.AUTO_SCROLL, tab.contentCell.refreshPending);
        params.put(ParamKeys.REFRESH_LEVEL, tab.contentCell.pendingRefreshLevel);
        tab.handleAction(23, params, null);
        params.recycle();
        // Marks the list so that it takes a snapshot at its next chance; see markSnapshotPending.
        tab.markSnapshotPending();
    }

    /**
     * Uses -1 for both tabIndex and from.
     */
    public InfoFlowChannelContentTab(Context context, ChannelItem channelInfo, String tag, int sourceFlag, IUiObserver observer) {
        this(context, -1, channelInfo, tag, sourceFlag, observer, -1);
    }

    /**
     * The order of steps matters. channelItem and mFrom are set before resetTabStates and
     * createAdapter read them. The adapter and refreshLayout exist before bindChannel, whose
     * setChannelId writes to both and whose state choice reads adapter.getCount().
     */
    public InfoFlowChannelContentTab(Context context, int tabIndex, ChannelItem channelInfo, String tag, int sourceFlag, IUiObserver observer, int from) {
        super(context);

        suppressRefresh = false;
        historyMode = false;
        historyPage = 0;
        mFrom = -1;
        ready = false;
        listHeaderView = null;
        gridHeaderView = null;
        refreshTask = new RefreshTask();

        this.sourceFlag = sourceFlag;
        this.tabIndex = tabIndex;
        this.observer = observer;
        mTag = tag;
        this.channelItem = channelInfo;
        mFrom = from;
        resetTabStates();
        // The cells and the adapter use the effective id, while tabStates is keyed on
        // channelItem.id or its sub-channel ids.
        long channelId = channelInfo.getEffectiveId();

        gridView = new ChannelListView(getContext(), this);
        gridCell = new ChannelTabCell(getContext(), gridView);
        gridCell.refreshCallback = new ContentTabRefreshCallback(this);
        gridCell.channelId = channelId;

        if (refreshLayout == null) {
            refreshLayout = new PullRefreshFrameLayout(getContext(), this);
            addView(refreshLayout);
        }

        // createListView and createAdapter are overridable. They run from this constructor, so an
        // override sees subclass fields before the subclass has initialized them.
        contentListView = createListView();
        contentListView.layoutAnimEnabled = true;
        contentCell = new ChannelTabCell(getContext(), contentListView);
        contentCell.refreshCallback = new ContentTabPullRefreshListener(this);
        contentCell.channelId = channelId;

        adapter = createAdapter(channelId);
        contentListView.setAdapter(adapter);
        contentListView.setOnScrollListener(new ContentTabScrollListener(this));

        fullLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        bindChannel(channelId);
        // touchSlop is read from the platform's ViewConfiguration for this context.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Returns the string tag given to the constructor, not a tag set through View.setTag.
     */
    @Override
    public Object getTag() {
        return mTag;
    }

    /**
     * Callers may call attachTipView or setTipVisible in either order, because both go through
     * this lazy setup. The animator runs from 0 to 1 over 350 ms and reports each step to
     * TabAlphaUpdater.
     */
    private void ensureTipView() {
        if (tipContainer == null) {
            tipContainer = new FrameLayout(getContext());
            tipContainer.setVisibility(View.GONE);
            refreshTips = new InfoflowRefreshTips(getContext(), this);
            refreshTips.setPadding(0, 0, 0, 0);
            tipContainer.addView(refreshTips, -1, FrameLayout.LayoutParams.WRAP_CONTENT);
            tipAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            tipAnimator.setDuration(350L);
            tipAnimator.addUpdateListener(new TabAlphaUpdater(this));
        }
    }

    /**
     * The container is first removed from any parent, because Android's addView throws if the
     * child already has one. Adding it again puts it last, so it draws above refreshLayout, offset
     * down by the list's top state bar height.
     */
    private void attachTipView() {
        ensureTipView();
        if (tipContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipContainer.getParent()).removeView(tipContainer);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = InfoFlowListView.getTopStateBarHeight();
        addView(tipContainer, params);
    }

    /**
     * Showing the tip restarts the 350 ms animator each time. Hiding it only sets GONE and leaves
     * a running animator alone.
     */
    final void setTipVisible(boolean visible) {
        ensureTipView();
        if (visible) {
            tipContainer.setVisibility(View.VISIBLE);
            tipAnimator.start();
        } else {
            tipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Points the adapter, refresh layout and both cells at channelId and ends any refresh in
     * progress as successful, then reloads gridView. The state is then picked in order: WEEX when
     * the observer says so through action 513, LOADING when the adapter is empty, and otherwise
     * NORMAL with the list jumped back to its first row.
     */
    public final void bindChannel(long channelId) {
        setChannelId(channelId);
        if (contentCell != null) {
            contentCell.channelId = channelId;
            contentCell.finishRefresh(true);
        }

        if (gridCell != null) {
            gridCell.channelId = channelId;
            gridCell.finishRefresh(true);
        }

        if (gridView != null) {
            gridView.refreshArticles();
        }

        // WEEX goes through switchState, which ignores it when it equals currentState; the other
        // two branches call the show methods directly.
        if (isWeexChannel()) {
            switchState(States.WEEX);
        } else if (adapter.getCount() <= 0) {
            showLoadingState();
        } else {
            showNormalState();
            if (contentListView != null && contentListView.getFirstVisiblePosition() != 0) {
                contentListView.setSelection(0);
            }
        }

        // Which layer type the list gets depends on InfoFlowUtils.isHumorousChannelHidden for this
        // channel.
        if (InfoFlowUtils.isHumorousChannelHidden(channelId)) {
            HardwareUtil.setLayerType(contentListView, 1);
        } else {
            HardwareUtil.setLayerType(contentListView, 0);
        }
    }

    /**
     * Each call builds a new header item; callers keep one each in listHeaderView and
     * gridHeaderView.
     */
    private CityItemView createHeaderItem() {
        CityItemView header = CityItemView.createHeader(getContext());
        header.setOnClickListener(new TabClickListener(this));
        return header;
    }

    /**
     * After the adapter change, this re-counts ad exposure with always=true and rebuilds the
     * header card, so the banner follows the current channel's data.
     */
    public final void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        reportAdExposure(true);
        updateHeaderCard();
    }

    /**
     * With sub-channels, the map gets one INIT entry per sub-channel id and none for the parent.
     * Without them, it gets only the parent id. An empty sub-channel list leaves the map empty.
     */
    public final void resetTabStates() {
        if (tabStates == null) {
            tabStates = new HashMap<>();
        }
        tabStates.clear();
        if (channelItem != null) {
            if (channelItem.subChannels != null) {
                for (ChannelItem cItem : (List<ChannelItem>) channelItem.subChannels) {
                    tabStates.put(Long.valueOf(cItem.id), States.INIT);
                }
            } else {
                tabStates.put(Long.valueOf(channelItem.id), States.INIT);
            }
        }
    }

    /**
     * Tab 10197 gets the search hint as its banner. The banner height is the search view height
     * plus twice its bottom margin, for example 40 + 2 × 8 = 56 px. Any other tab takes the
     * model's channelInfo article for the current channel.
     */
    final void updateHeaderCard() {
        if (getTabId() == 10197L) {
            if (contentCell != null) {
                if (searchHint == null) {
                    searchHint = new SearchHintView(getContext(), this);
                    searchHint.setHintText(ResTools.getUCString(R.string.novel_search));
                    searchHint.setOnClickListener(this);
                }
                contentCell.setBanner(searchHint, ResTools.getDimenInt(R.dimen.infoflow_search_channel_view_height) + ResTools.getDimenInt(R.dimen.infoflow_search_view_bottom_margin) * 2);
            }
        } else {
            BaseChannelArticle mainBoardTop = InfoFlowChannelArticleModel.getInstance().getChannelData(getCurrentChannelId()).channelInfo;
            // When the channel has no top article, or it is not an ArticleBase, the banner is
            // cleared.
            if ((mainBoardTop == null) || (!(mainBoardTop instanceof ArticleBase))) {
                if (contentCell != null) {
                    contentCell.setBanner(null, 0);
                }
                return;
            }
            // A new card is built only when the card type changes. If CardFactory returns null,
            // the banner is left as it was.
            if ((headerCard == null) || (headerCard.getCardType() != mainBoardTop.getCardType())) {
                headerCard = CardFactory.create(mainBoardTop.getCardType(), AppContextHolder.getContext(), observer);
            }
            if (headerCard != null) {
                mainBoardTop.setFetchTime(getCurrentChannelId());
                headerCard.bind(0, mainBoardTop);
                if (contentCell != null) {
                    contentCell.setBanner(headerCard, headerCard.getCardHeight());
                }
            }
        }
    }

    /**
     * Ads are counted only when the adapter's channel id equals the model's cacheLimit value;
     * always is passed through to refreshAds unchanged.
     */
    public final void reportAdExposure(boolean always) {
        if ((adapter != null) && (adapter.getRefChannelId() == InfoFlowChannelArticleModel.getInstance().cacheLimit)) {
            AdStatManagerHolder.getInstance().refreshAds(contentListView, always);
        }
    }

    /**
     * Records RETRY for the current channel and puts gridCell in the frame with the tip view on
     * top. Only channel 200 gets the clickable header item on gridView; for other channels that
     * header is removed.
     */
    private void showRetryState() {
        tabStates.put(Long.valueOf(getCurrentChannelId()), States.RETRY);
        if (gridCell != null) {
            attachCell(gridCell);
            attachTipView();
        } else {
            UCAssert.fail();
        }
        if (adapter.getRefChannelId() == 200L) {
            if (gridHeaderView == null) {
                gridHeaderView = createHeaderItem();
            }
            gridView.setHeaderView(gridHeaderView);
        } else {
            gridView.removeHeaderView(gridHeaderView);
        }
    }

    /**
     * Puts contentCell back in the frame with the article list as its content, which also replaces
     * any view a WEEX state installed. It then refreshes the data and sets the list to IDEL.
     */
    private void showNormalState() {
        if (contentListView != null) {
            if (contentCell == null) {
                UCAssert.fail();
                return;
            }

            if (tabStates.get(getCurrentChannelId()) != States.NORMAL) {
                // Coming from RETRY, the list is told to skip its next update.
                if (tabStates.get(getCurrentChannelId()) == States.RETRY) {
                    contentListView.skipNextUpdate = true;
                }
                tabStates.put(getCurrentChannelId(), States.NORMAL);
            }
            attachCell(contentCell);
            attachTipView();
            swapContentView(contentListView);
            if (adapter.getRefChannelId() == 200L) {
                if (listHeaderView == null) {
                    listHeaderView = createHeaderItem();
                }
                // The header item is removed from this layout first, so the list can take it as
                // its header without the view having two parents.
                removeView(listHeaderView);
                contentListView.setHeaderView(listHeaderView);
            } else {
                contentListView.removeHeaderView(listHeaderView);
            }
            notifyDataSetChanged();
            tabStates.put(getCurrentChannelId(), States.NORMAL);
            contentListView.setState(InfoFlowListView.State.IDEL);
        }
    }

    /**
     * Unlike showRetryState, this does not re-add the tip view. The TabVisibilityCheck is posted
     * so it runs after the grid cell has been attached.
     */
    private void showLoadingState() {
        tabStates.put(getCurrentChannelId(), States.LOADING);
        if (gridCell != null) {
            attachCell(gridCell);
        } else {
            UCAssert.fail();
        }

        if (gridView != null) {
            post(new TabVisibilityCheck(this));
        }
    }

    /**
     * view must not be null, because its parent is read before it is added. IChannelTab views are
     * told onRecycle when they leave the cell and onDisplay when they enter it. The new view is
     * detached from any old parent before it is added.
     */
    private void swapContentView(View view) {
        View currentView = contentCell.contentView;
        if (currentView != null && currentView instanceof IChannelTab) {
            ((IChannelTab) currentView).onRecycle();
        }
        if (view != null && view instanceof IChannelTab) {
            ((IChannelTab) view).onDisplay();
        }
        AbstractPull2RefreshViewWrapper wrapper = contentCell;
        wrapper.removeView(wrapper.contentView);
        wrapper.contentView = view;
        if (wrapper.contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) wrapper.contentView.getParent()).removeView(wrapper.contentView);
        }
        wrapper.addView(wrapper.contentView);
        wrapper.requestLayout();
    }

    /**
     * Returns true when the touch lands on the visible child with id 14, when a list child that is
     * itself a ScrollableChildView claims the event, or when the pull header claims it. The
     * event's x and y are added to the parent's screen origin, so they are read as offsets within
     * the parent.
     */
    @Override
    public boolean determineTouchEventPriority(MotionEvent motionEvent) {
        boolean parentDetermineResult = false;
        Rect hintRect = getScreenBounds((View) getParent());
        int pointerX = (int) (hintRect.left + motionEvent.getX());
        int pointerY = (int) (hintRect.top + motionEvent.getY());
        View dispatchClickHint = findViewById(14);
        if (dispatchClickHint != null && dispatchClickHint.getVisibility() == View.VISIBLE
                && getScreenBounds(dispatchClickHint).contains(pointerX, pointerY)) {
            return true;
        } else {
            for (int childCount = 0; childCount < contentListView.getChildCount(); childCount++) {
                View childAt = contentListView.getChildAt(childCount);
                if (childAt instanceof TabPager.ScrollableChildView && ((TabPager.ScrollableChildView) childAt).determineTouchEventPriority(motionEvent)) {
                    return true;
                }
            }
            if (refreshLayout != null) {
                PullRefreshFrameLayout pullRefreshLayout = refreshLayout;
                if (pullRefreshLayout.headerView != null && pullRefreshLayout.headerView.determineTouchEventPriority(motionEvent)) {
                    return true;
                }
            }
            return parentDetermineResult;
        }
    }

    /**
     * Returns null for a null view. Example: a view at screen (100, 200) that is 50×30 gives
     * Rect(100, 200, 150, 230).
     */
    private static Rect getScreenBounds(View view) {
        Rect rect = null;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            rect = new Rect(x, y, view.getWidth() + x, view.getHeight() + y);
        }
        return rect;
    }

    @Override
    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * With sub-channels the refresh layout scrolls to -defaultHeight, which brings into view the
     * tab strip that attachCell places one strip height above the cell. Without sub-channels it
     * scrolls to 0, which keeps the strip out of view.
     */
    public final void setChannelId(long channelId) {
        adapter.setChannelId(channelId);
        ChannelItem channelInfo = channelItem;
        PullRefreshFrameLayout pullRefreshLayout = refreshLayout;
        pullRefreshLayout.contentConfig = channelInfo;
        pullRefreshLayout.ensureHeaderView();
        if (pullRefreshLayout.headerView != null) {
            int defaultHeight = ChannelTabStrip.getDefaultHeight();
            if (channelInfo != null && channelInfo.hasSubChannels()) {
                pullRefreshLayout.scrollTo(0, -defaultHeight);
            } else {
                pullRefreshLayout.scrollTo(0, 0);
            }
            pullRefreshLayout.headerView.bindTabs(channelInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns -1 only while there is no adapter; otherwise returns the adapter's current channel
     * id, which actions 451 and 452 can switch to a sub-channel.
     */
    public final long getCurrentChannelId() {
        return adapter == null ? -1L : adapter.getRefChannelId();
    }

    public final long getTabId() {
        return channelItem != null ? channelItem.id : -1L;
    }

    /**
     * removeAllViews drops the pull header as well, so the header is added again with a negative
     * top margin of one strip height. That keeps it hidden until setChannelId or scrollToTop
     * scrolls the layout. The cell is then recorded as refreshLayout.refreshWrapper.
     */
    private void attachCell(ChannelTabCell cell) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        refreshLayout.removeAllViews();
        refreshLayout.addView(cell, params);
        PullRefreshFrameLayout pullRefreshLayout = refreshLayout;
        pullRefreshLayout.ensureHeaderView();
        if (pullRefreshLayout.indexOfChild(pullRefreshLayout.headerView) < 0) {
            FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(-1, ChannelTabStrip.getDefaultHeight());
            headerParams.topMargin = -ChannelTabStrip.getDefaultHeight();
            pullRefreshLayout.addView(pullRefreshLayout.headerView, headerParams);
        }
        refreshLayout.refreshWrapper = cell;
    }

    protected InfoFlowListView createListView() {
        return new InfoFlowListView(getContext(), this);
    }

    protected InfoFlowAdapter createAdapter(long channelId) {
        return new InfoFlowAdapter(this, channelId, mTag, mFrom);
    }

    /**
     * scrollState follows AbsListView: 0 idle, 1 touch scroll, 2 fling. Load-more fires on idle
     * once the last visible row is within three rows of the end. Example: with 20 items the
     * threshold is 17, so a last visible position of 17 or more loads more.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (contentListView != null) {
            int lastVisibleItem = contentListView.getLastVisiblePosition();
            int itemCount = adapter.getCount();
            boolean pullToLastItem = false;
            if (itemCount > 0) {
                itemCount += -3;
                if (lastVisibleItem >= itemCount) {
                    pullToLastItem = true;
                }
            }
            if (scrollState == 0 && pullToLastItem) {
                contentListView.loadMore();
            }
            if (scrollState == 0) {
                FpsCal.stopCalFPS("f32");
                FpsCal.stopCalFPS("f32_1");
                FrameStatsMonitor.getInstance().stopMonitoring(view);
                AdStatManagerHolder.getInstance().refreshAds(contentListView, false);
                // When scrolling stops, frame sampling ends, visible ads are counted with
                // always=false, and the observer gets action 43.
                notifyScrollState();
            } else if (scrollState == 1) {
                FpsCal.startCalFPS(this, "f32");
            } else if (scrollState == 2) {
                FpsCal.startCalFPS(this, "f32_1");
                FrameStatsMonitor.getInstance().startMonitoring(view);
            }

            if (externalScrollListener != null) {
                externalScrollListener.onScrollStateChanged(view, scrollState);
            }
            // The scroll state is then passed to the list as command 1, after the external
            // listener has had it.
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.SCROLL_STATE, scrollState);
            contentListView.processCommand(1, params, null);
            params.recycle();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * A null response is ignored. Both cells end their refresh with success only for an OK state.
     * res.requestId is read as the number of items received: more than 99 shows as "99+", and 0
     * means nothing new.
     */
    public final void handleResponse(boolean result, InfoFlowResponse res) {
        if (res != null) {
            if ((res.payload instanceof String) && historyMode) {
                lastPayload = (String) res.payload;
            }
            completeRefresh(res.state == InfoFlowResponse.StateCode.OK);
            if (gridCell != null) {
                gridCell.finishRefresh(res.state == InfoFlowResponse.StateCode.OK);
                gridView.setLoadingState(false);
            }
            // The state switches below rely on enum values: OK and NET_ERROR for the state, NEW,
            // LOCAL and HISTORY for the method type.
            switch (res.state) {
                case OK:

                    // A negative requestId or a missing method type leaves the tab's state as it
                    // is.
                    if (res.methodType != null && res.requestId >= 0) {
                        if (res.requestId > 0) {
                            showNormalState();
                        }
                        switch (res.methodType) {
                            case NEW:
                                if (res.requestId > 0) {
                                    String countText = res.requestId > 99 ? "99+" : String.valueOf(res.requestId);
                                    ResTools.getUCString(R.string.infoflow_load_data_tip).replace("$", countText);
                                    if (result) {
                                        if (contentCell != null) {
                                            StringUtils.isEmpty((String) null);
                                        }
                                        if (gridCell != null) {
                                            StringUtils.isEmpty((String) null);
                                        }
                                    }
                                    // After 1600 ms a ContentTabDelayedTask runs. The list jumps
                                    // to its top, and the observer gets action 459 with the tab id
                                    // and NEED_REFRESH set.
                                    postDelayed(new ContentTabDelayedTask(this), 1600L);
                                    if (contentListView != null && contentListView.getFirstVisiblePosition() != 0) {
                                        contentListView.setSelection(0);
                                    }
                                    long channelId = getTabId();
                                    ActionParams params = ActionParams.obtain();
                                    params.put(ParamKeys.NEED_REFRESH, true);
                                    params.put(ParamKeys.CHANNEL_ID, channelId);
                                    observer.handleAction(459, params, null);
                                    params.recycle();
                                } else {
                                    ResTools.getUCString(R.string.infoflow_channel_request_no_data);
                                    // An empty NEW result keeps a channel that already shows
                                    // articles in NORMAL; any other channel goes to RETRY.
                                    if (tabStates.get(getCurrentChannelId()) == States.NORMAL) {
                                        if (result && contentCell != null) {
                                        }
                                    } else {
                                        showRetryState();
                                    }
                                    if (gridView != null) {
                                        gridView.onNetError();
                                    }
                                }

                                break;
                            case LOCAL:
                                if (tabStates.get(getCurrentChannelId()) != States.NORMAL) {
                                    showRetryState();
                                }
                                if (res.requestId > 0 && contentListView != null && contentListView.getFirstVisiblePosition() != 0) {
                                    contentListView.setSelection(0);
                                }

                                break;
                            case HISTORY:
                                // An empty history page shows RETRY only when the channel is not
                                // yet NORMAL and the tab is not in history mode. Otherwise the
                                // list shows NO_MORE_DATA.
                                if (res.requestId <= 0) {
                                    if (tabStates.get(getCurrentChannelId()) != States.NORMAL && !historyMode) {
                                        showRetryState();
                                    } else if (contentListView != null) {
                                        contentListView.setState(InfoFlowListView.State.NO_MORE_DATA);
                                    }

                                }
                                break;
                        }
                    }
                    break;
                case NET_ERROR:
                    if (res.methodType != null) {
                        switch (res.methodType) {
                            case NEW:
                                if (tabStates.get(getCurrentChannelId()) != States.NORMAL) {
                                    switchState(States.RETRY);
                                }
                                if (result) {
                                    if (contentCell != null) {
                                        ResTools.getUCString(R.string.infoflow_network_error_tip);
                                    }
                                    if (gridCell != null) {
                                        ResTools.getUCString(R.string.infoflow_network_error_tip);
                                    }
                                }
                                if (gridView != null) {
                                    gridView.onNetError();
                                }

                                break;
                            case HISTORY:
                                // A failed history load keeps the existing articles and puts the
                                // list in NETWORK_ERROR. A channel that was not yet NORMAL goes to
                                // RETRY.
                                if (tabStates.get(getCurrentChannelId()) == States.NORMAL) {
                                    InfoFlowListView.State listViewstate = InfoFlowListView.State.NETWORK_ERROR;
                                    showNormalState();
                                    if (contentListView != null) {
                                        contentListView.setState(listViewstate);
                                    }

                                } else {
                                    switchState(States.RETRY);
                                }
                                break;
                            case LOCAL:
                                break;
                        }
                    }
                    break;
            }
            // The state field is set to LOADING directly, so setState(IDEL) is always entered from
            // LOADING whatever the list showed before.
            if (contentListView != null && res.hasData) {
                InfoFlowListView listView = contentListView;
                listView.state = InfoFlowListView.State.LOADING;
                listView.setState(InfoFlowListView.State.IDEL);
            }
        }
    }

    /**
     * Calls the show method for newState unless it equals currentState; INIT does nothing.
     */
    private void switchState(States newState) {
        if (newState != currentState) {
            switch (newState) {
                case INIT:
                    break;
                case LOADING:
                    showLoadingState();
                    break;
                case NORMAL:
                    showNormalState();
                    break;
                case RETRY:
                    showRetryState();
                    break;
                // For WEEX, contentCell is attached and the observer is asked through action 512
                // for the view to show. A result that is not a View leaves the cell's existing
                // content in place.
                case WEEX:
                    if (contentCell == null) {
                        UCAssert.fail();
                        return;
                    }

                    tabStates.put(getCurrentChannelId(), States.WEEX);
                    attachCell(contentCell);
                    ActionParams params = ActionParams.obtain().put(ParamKeys.CHANNEL_ID, getCurrentChannelId()).bindAction(512, observer);
                    Object contentLayout = params.get(ParamKeys.CONTENT_VIEW);
                    if (contentLayout instanceof View) {
                        swapContentView((View) contentLayout);
                    }
                    params.recycle();
                    break;
            }
            return;
        }
    }

    /**
     * Hands the article list to the observer as action 43. It is called when scrolling stops and
     * when the tab starts.
     */
    final void notifyScrollState() {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.CONTENT_VIEW, contentListView);
        observer.handleAction(43, params, null);
        params.recycle();
    }

    /**
     * A list more than 10 rows down first jumps to row 10, so the smooth scroll never covers more
     * than 10 rows. Example: first visible 50 jumps to 10, then glides to 0. Channels with
     * sub-channels also slide their tab strip back into view.
     */
    public final void scrollToTop() {
        if (contentListView != null) {
            if (contentListView.getFirstVisiblePosition() > 10) {
                contentListView.setSelection(10);
            }
            contentListView.smoothScrollToPosition(0);
            PullRefreshFrameLayout pullRefreshLayout = refreshLayout;
            if (pullRefreshLayout.contentConfig != null && pullRefreshLayout.contentConfig.hasSubChannels()) {
                pullRefreshLayout.smoothScrollTo(-ChannelTabStrip.getDefaultHeight());
            }
        }
    }

    /**
     * Only cells that are VISIBLE are asked to refresh, and each gets the same arguments.
     */
    public final void requestRefresh(boolean autoScroll, int pendingRefreshLevel) {
        if (contentCell != null && contentCell.getVisibility() == View.VISIBLE) {
            contentCell.requestRefresh(autoScroll, pendingRefreshLevel);
        }
        if (gridCell != null && gridCell.getVisibility() == View.VISIBLE) {
            gridCell.requestRefresh(autoScroll, pendingRefreshLevel);
        }
    }

    /**
     * The cells run their own teardown before the fields are cleared. The adapter is destroyed
     * before the list's state is reset, and the adapter field itself is kept.
     */
    public final void destroy() {
        if (contentCell != null) {
            contentCell.onDestroy();
        }
        if (gridCell != null) {
            gridCell.onDestroy();
        }
        contentCell = null;
        gridCell = null;
        gridView = null;
        if (adapter != null) {
            adapter.destroy();
        }
        if (contentListView != null) {
            contentListView.resetState();
        }
        contentListView = null;
    }

    /**
     * Passes the theme change to every part that exists; the pull header also takes
     * ChannelTabStrip's background color.
     */
    public final void onThemeChanged() {
        if (contentListView != null) {
            contentListView.onThemeChanged();
        }
        if (contentCell != null) {
            contentCell.onThemeChanged();
        }

        if (gridView != null) {
            gridView.onThemeChanged();
        }

        if (gridCell != null) {
            gridCell.onThemeChanged();
        }

        if (listHeaderView != null) {
            listHeaderView.onThemeChanged();
        }

        if (gridHeaderView != null) {
            gridHeaderView.onThemeChanged();
        }
        if (refreshLayout != null) {
            PullRefreshFrameLayout pullRefreshLayout = refreshLayout;
            if (pullRefreshLayout.headerView != null) {
                pullRefreshLayout.headerView.setBackgroundColor(ChannelTabStrip.getBackgroundColor());
                pullRefreshLayout.headerView.onThemeChange();
            }
        }
        if (searchHint != null) {
            searchHint.onThemeChanged();
        }
    }

    /**
     * attachCell removes the other cell from refreshLayout, so gridCell has a parent only while
     * the loading or retry state is shown.
     */
    public final View getActiveView() {
        boolean active = gridCell != null && gridCell.getParent() != null;
        return active ? gridView : contentListView;
    }

    /**
     * position is an adapter index; list positions also count header views. Example: with 1 header
     * and list positions 4 to 9 visible, adapter items 3 to 8 are on screen, and position 5 is
     * child 2. The call does nothing unless the channel is NORMAL and position is within the
     * adapter.
     */
    public final void playVideoAt(View contentView, int position) {
        if (contentListView != null && tabStates.get(getCurrentChannelId()) == States.NORMAL && position >= 0 && position < adapter.getCount()) {
            int headerCount = contentListView.getHeaderViewsCount();
            int firstVisible = contentListView.getFirstVisiblePosition() - headerCount;
            int lastVisible = contentListView.getLastVisiblePosition() - headerCount;
            if (adapter.getItem(position) instanceof Article) {
                VideoManager.getInstance().onImmersionPositionChanged(VideoManager.getInstance().getVideoIndex(), position, ((Article) adapter.getItem(position)).getVideoDuration(), false);
            }
            if (position >= firstVisible && position <= lastVisible) {
                View hotspotView = contentListView.getChildAt(position - firstVisible);
                if (hotspotView != null && hotspotView instanceof VideoCard2) {
                    // If the card's video widget already drives the player, the view is only
                    // attached; otherwise the widget is bound first.
                    if (MediaPlayerManager.getInstance().isCurrentOperator(((VideoCard2) hotspotView).videoWidget)) {
                        MediaPlayerManager.getInstance().attachVideoView(contentView);
                    } else {
                        MediaPlayerManager.getInstance().bindVideoOperator(((VideoCard2) hotspotView).videoWidget);
                        MediaPlayerManager.getInstance().attachVideoView(contentView);
                    }
                }
            }
            // The list jumps to the row whether or not a video card was found on screen.
            contentListView.setSelection(headerCount + position);
        }
    }

    /**
     * Besides the night theme, gridView is switched to its unlogged-in mode here and back to
     * logged-in mode in disableDarkTheme.
     */
    public final void enableDarkTheme() {
        if (contentCell != null) {
            contentCell.enableDarkTheme();
        }
        if (gridCell != null) {
            gridCell.enableDarkTheme();
        }
        if (contentListView != null) {
            contentListView.applyNightTheme();
        }
        if (gridView != null) {
            gridView.onUnloginMode();
        }
    }

    public final void disableDarkTheme() {
        if (contentCell != null) {
            contentCell.disableDarkTheme();
        }
        if (gridCell != null) {
            gridCell.disableDarkTheme();
        }
        if (contentListView != null) {
            contentListView.applyDayTheme();
        }
        if (gridView != null) {
            gridView.onLoginMode();
        }
    }

    public final void setTouchActive() {
        if (contentListView != null) {
            contentListView.touchActive = true;
        }
    }

    /**
     * Passes the same flag to both cells, whether or not they are attached.
     */
    public final void setUseFullHeight(boolean useFullHeight) {
        if (contentCell != null) {
            contentCell.useFullHeight = useFullHeight;
        }
        if (gridCell != null) {
            gridCell.useFullHeight = useFullHeight;
        }
    }

    /** Pull-to-refresh on or off (the same switch as setPullEnabled), as list pages that own their reload set it. */
    public final void setRefreshEnabled(boolean enabled) {
        setPullEnabled(enabled);
    }

    /** Without load more the list drops its load-more footer. */
    public final void setLoadMoreEnabled(boolean enabled) {
        if (!enabled && contentListView != null) {
            contentListView.removeFooter();
        }
    }

    /**
     * Writes the flag to both cells; pause, resume, setEditMode and setRefreshEnabled all go
     * through here.
     */
    public final void setPullEnabled(boolean enabled) {
        if (contentCell != null) {
            contentCell.enabled = enabled;
        }
        if (gridCell != null) {
            gridCell.enabled = enabled;
        }
    }

    /**
     * Walks the visible list children for cards whose article has parentId as its parent. It stops
     * at the first card with another parent after a match, so only the first run of matching cards
     * is collected. Children that are not cards, or that have no article, neither match nor end
     * the run. Multi-card data adds all its ids; other articles add one.
     */
    private void collectCards(String parentId, List views, List ids) {
        if (contentListView != null) {
            InfoFlowListView contentListView = InfoFlowChannelContentTab.this.contentListView;
            if (!StringUtils.isEmpty(parentId)) {
                boolean flag = false;
                int childCount = contentListView.getChildCount();
                for (int n = 0; n < childCount; ++n) {
                    View child = contentListView.getChildAt(n);
                    if (child instanceof AbstractInfoFlowCard) {
                        BaseChannelArticle article = ((AbstractInfoFlowCard) child).getArticle();
                        if (article != null) {
                            if (parentId.equals(article.getParentId())) {
                                views.add(child);
                                if (article instanceof IMultiCardData) {
                                    ids.addAll(((IMultiCardData) article).getIds());
                                } else {
                                    ids.add(article.getId());
                                }
                                flag = true;
                            } else if (flag) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stamps every non-null aParams before the switch: the current channel id unless one is given,
     * the tag, history mode, and sourceFlag when SOURCE_FLAG is missing or negative. The action
     * then goes to the observer unless a case marks it consumed.
     */
    @Override
    public boolean handleAction(int aId, final ActionParams aParams, final ActionParams oParams) {
        // true: handled here, not passed on to the observer
        boolean consumed = false;
        if (aParams != null) {
            if (!aParams.containsKey(ParamKeys.CHANNEL_ID)) {
                aParams.put(ParamKeys.CHANNEL_ID, getCurrentChannelId());
            }
            aParams.put(ParamKeys.TAG, mTag);
            aParams.put(ParamKeys.HISTORY_MODE, historyMode);
            if (((Integer) aParams.get(ParamKeys.SOURCE_FLAG, Integer.valueOf(-1))).intValue() < 0) {
                aParams.put(ParamKeys.SOURCE_FLAG, sourceFlag);
            }
        }
        switch (aId) {
            case 23:
                if (aParams != null) {
                    if (historyMode) {
                        historyPage++;
                        aParams.put(ParamKeys.PAGE_COUNT, historyPage);
                        aParams.put(ParamKeys.LAST_PAYLOAD, lastPayload);
                    }
                } else {
                    // An action 23 without params is consumed and never reaches the observer.
                    consumed = true;
                }
                break;
            case 101:
                if (aParams != null) {
                    BaseChannelArticle b = (BaseChannelArticle) aParams.get(ParamKeys.ARTICLE);
                    if (b instanceof TaggedImagesCard || b instanceof RecoContainerCard.RecoDescCard) {
                        List cardViews = new ArrayList();
                        List ids = new ArrayList();
                        collectCards(b.getParentId(), cardViews, ids);
                        aParams.put(ParamKeys.CARD_VIEWS, cardViews).put(ParamKeys.CARD_IDS, ids);
                    }
                    // REMAINING_COUNT is the number of rows after the last visible one. Example: a
                    // count of 30 with last visible position 24 gives 5.
                    int visibleCount = contentListView == null ? 0 : contentListView.getCount() - 1 - contentListView.getLastVisiblePosition();
                    aParams.put(ParamKeys.REMAINING_COUNT, visibleCount);
                }
                break;
            case 108:
                scrollLocked = true;
                break;
            case 109:
                scrollLocked = false;
                break;
            case 128:
            case 137:
                if (aParams != null) {
                    aParams.put(ParamKeys.ANIMATION_ENABLED, false);
                }
                break;
            case 129:
                // oParams must be non-null for action 129, because it is written without a check.
                oParams.put(ParamKeys.ANIMATION_ENABLED, false);
                consumed = true;
                break;
            case 130:
                touchLocked = true;
                consumed = true;
                break;
            case 131:
                touchLocked = false;
                consumed = true;
                break;
            case 332:
                // Action 332 reaches the observer here with null oParams, and again from the final
                // return with the caller's oParams, since it is not consumed.
                observer.handleAction(332, aParams, null);
                break;
            case 334:
                suppressRefresh = true;
                break;
            case 335:
                suppressRefresh = false;
                break;
            case 451:
                if (aParams != null) {
                    // Switches the adapter to the chosen sub-channel. On a real change, the banner
                    // is cleared and the cell's scroll is stopped and reset. A sub-channel still
                    // in INIT with no items goes to LOADING.
                    long channelId = ((Long) aParams.get(ParamKeys.CHANNEL_ID, Long.valueOf(getCurrentChannelId()))).longValue();
                    long oldId = getCurrentChannelId();
                    adapter.setChannelId(channelId);
                    if (oldId != channelId && contentCell != null) {
                        contentCell.setBanner(null, 0);
                        contentCell.cancelSmoothScroll();
                        contentCell.scrollTo(0, 0);
                    }
                    if (((States) tabStates.get(channelId)) == States.INIT && adapter.getCount() <= 0) {
                        switchState(States.LOADING);
                    }
                    notifyDataSetChanged();
                } else {
                    consumed = true;
                }
                break;
            case 452: {
                // Unlike 451, aParams is read without a null check. Only the adapter's channel
                // changes, and the action is consumed.
                long channelId = ((Long) aParams.get(ParamKeys.CHANNEL_ID, Long.valueOf(getCurrentChannelId()))).longValue();
                if (channelId != getCurrentChannelId()) {
                    adapter.setChannelId(channelId);
                }
                consumed = true;
                break;
            }
            default:
                break;
        }
        return consumed ? true : observer.handleAction(aId, aParams, oParams);
    }

    /** The list of articles, whatever cell is showing. */
    public final View getListView() {
        // Returns contentListView even while the grid cell is attached; getActiveView picks
        // between the two.
        return contentListView;
    }

    /** The tab becomes the current page: its visible ads are counted and the observer hears of its list. */
    public final void start() {
        reportAdExposure(false);
        notifyScrollState();
    }

    public final void pause() {
        // Leaving the tab turns pull-to-refresh off in both cells, and resume turns it back on.
        setPullEnabled(false);
    }

    public final void resume() {
        setPullEnabled(true);
    }

    /** While the channel list is edited, the tab takes no pull-to-refresh. */
    public final void setEditMode(boolean editMode) {
        setPullEnabled(!editMode);
    }

    public final void onChannelChanged(boolean autoScroll) {
        // Level -1 is the default refresh level also used by RefreshTask and onTabStateChanged.
        requestRefresh(autoScroll, -1);
    }

    public final void setSelectedState(boolean selected) {
        if (contentListView != null) {
            contentListView.touchActive = selected;
        }
    }

    public final void setSeparatorVisible(boolean visible) {
        if (contentListView != null) {
            // The divider is 1 px when visible and 0 when hidden.
            contentListView.setDividerHeight(visible ? 1 : 0);
        }
    }

    /** Lays the tab out again, full height when it stands in its own window. */
    public final void refreshLayout() {
        setUseFullHeight(inWindow);
        requestLayout();
    }

    public final void setHeaderEnabled(boolean enabled) {
        if (!enabled && contentCell != null) {
            contentCell.setBanner(null, 0);
        }
    }

    public final void applyTopOffset(int topOffset) {
        // Only the top padding changes; the other three sides are kept.
        setPadding(getPaddingLeft(), topOffset, getPaddingRight(), getPaddingBottom());
    }

    /** A second-level pull hands over to the observer; the pull header goes back without an error tip. */
    public final void onRefreshEnd() {
        // Only contentCell is finished, as a success; gridCell is left as it is.
        completeRefresh(true);
    }

    public final void markSnapshotPending() {
        if (contentListView != null) {
            contentListView.snapshotPending = true;
        }
    }

    public final void onTabStateChanged(int tabState) {
        // Tab state 5 triggers a refresh without auto-scroll and passes 5 as the refresh level.
        // Every other state auto-scrolls at the default level -1.
        if (5 == tabState) {
            requestRefresh(false, tabState);
        } else {
            requestRefresh(true, -1);
        }
    }

    /**
     * Has the same effect as setPullEnabled(false), with the two cells set in the other order.
     */
    public final void disablePull() {
        if (gridCell != null) {
            gridCell.enabled = false;
        }
        if (contentCell != null) {
            contentCell.enabled = false;
        }
    }

    /**
     * Only contentCell ends its refresh here; handleResponse finishes gridCell itself.
     */
    public final void completeRefresh(boolean isSuccess) {
        if (contentCell != null) {
            contentCell.finishRefresh(isSuccess);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the search hint banner registers this tab as its click listener. Its click goes to
        // the observer as action 2018 without params.
        if (view == searchHint) {
            observer.handleAction(2018, null, null);
        }
    }

    final boolean isWeexChannel() {
        // The observer answers action 513 in RESULT_FLAG; an unset flag counts as false, which
        // makes bindChannel treat the channel as an ordinary list.
        ActionParams params = ActionParams.obtain().put(ParamKeys.CHANNEL_ID, getCurrentChannelId()).bindAction(513, observer);
        boolean bool = (Boolean) params.get(ParamKeys.RESULT_FLAG, Boolean.valueOf(false));
        params.recycle();
        return bool;
    }
}
