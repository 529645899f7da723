/*
 * Hosts the subscription tab and swaps its content container between three views. The first is the
 * subscription list built from the IDataList given to initContent. The second is a ranked list of
 * media, shown when that list holds only the system account. The third is an educate view, shown
 * after the rank request fails. onDataChanged picks the state from model notifications; setState
 * builds the views and registers this window as an observer, and clearViews drops the rest.
 * Window-switch codes and the pendingRefresh flag postpone list rebuilds: 1002 and 4 defer them,
 * 1001 performs them, and 1 and 2 cancel them.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.content.Context;
import android.graphics.Color;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.AbstractWindow;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.bean.ChatMessage;
import com.uc.infoflow.qiqu.business.wemedia.bean.Conversation;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaItemFactory;
import com.uc.infoflow.qiqu.business.wemedia.follow.SubscribeNotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageBannerData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageDividerData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageItemData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.SubscriptionCardData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.MessageItemFactory;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataList;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModel;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModel.WeMediaModelFacade;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item.HotRankItem;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view.SubscriptionListView;
import com.uc.infoflow.qiqu.channel.widget.base.EdgeMaskView;
import com.uc.model.DeviceStore;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public final class WeMediaSubscribeListTabWindow extends AbstractWeMediaSubscribeTab implements DataObserver {
    /**
     * Read by refreshSubscribeList and isSingleSubscription; isSingleSubscription reads it without
     * a null check.
     */
    private IDataList dataList;
    private FrameLayout contentContainer;
    /**
     * Starts as StateNone and is changed only by setState, which compares against it to decide
     * whether to rebuild the content views.
     */
    private State currentState;
    private EducateView educateView;
    private SubscribeListView subscribeListView;
    private SubscriptionListView rankListView;
    /**
     * Created on each entry into the rank state as a wrapper over the subscriber model; setState
     * builds the rank rows from it.
     */
    private IDataList rankDataList;
    /**
     * Package-private so WindowTouchListener can report presses through it.
     */
    IUiObserver uiObserver;
    private WeMediaUpdateTipsView updateTipsView;
    private SubscribeHeaderView titleBar;
    /**
     * When false, the title bar and its shadow are left out, the content fills the window, and
     * both lists get header rows.
     */
    private boolean showTitleBar;
    private EdgeMaskView topEdgeMask;
    /**
     * Set when the update tip is hidden on a 1002 switch or when the DeviceStore flag is found on
     * a 1001 switch; the 1001 switch then moves the subscription list to its first row and clears
     * it.
     */
    private boolean needsRefreshOnShow;
    /**
     * Marks a subscription-list rebuild that was put off; onDataChanged and the 1001 switch
     * perform it and clear the flag, and switches 1 and 2 drop it.
     */
    private boolean pendingRefresh;

    enum State {
        StateNone,
        StateSubscribeList,
        StateRankWeMediaList,
        StateEducateView
    }

    public WeMediaSubscribeListTabWindow(Context context, IUiObserver iUiObserver, boolean showTitleBar) {
        super(context, iUiObserver);
        this.uiObserver = iUiObserver;
        this.currentState = State.StateNone;
        this.showTitleBar = showTitleBar;
        this.titleBar = new SubscribeHeaderView(getContext(), iUiObserver);
        Theme theme = ThemeManager.getInstance().currentTheme;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, (int) Theme.getDimen(R.dimen.titlebar_height));
        // The title bar is built even when it is not shown, because setState and onThemeChange
        // call it unconditionally.
        if (showTitleBar) {
            addView(this.titleBar, layoutParams);
        }
        setOnTouchListener(new WindowTouchListener(this));
        this.contentContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -1);
        // Content starts below the title bar by the bar's height, so the two never overlap.
        if (showTitleBar) {
            Theme theme2 = ThemeManager.getInstance().currentTheme;
            layoutParams2.topMargin = (int) Theme.getDimen(R.dimen.titlebar_height);
        }
        addView(this.contentContainer, layoutParams2);
        // Added after the content container, so the faint shadow (alpha 19 of 255) draws over the
        // top edge of the content, just below the title bar.
        if (this.showTitleBar) {
            this.topEdgeMask = new EdgeMaskView(getContext(), EdgeMaskView.DirectionState.TOP);
            this.topEdgeMask.setMaskColor(Color.argb(19, Color.red(-16777216), Color.green(-16777216), Color.blue(-16777216)));
            this.topEdgeMask.setSizes(0, ResTools.getDimenInt(R.dimen.infoflow_titlebar_edge_gradient_10));
            layoutParams = new FrameLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = ResTools.getDimenInt(R.dimen.titlebar_height);
            addView(this.topEdgeMask, layoutParams);
        }
        // Runs while currentState is StateNone, so only the base window and the title bar are
        // styled here.
        onThemeChange();
    }

    /**
     * Views are rebuilt and observers registered only when the state actually changes. refresh
     * requests a data refresh even when the state is unchanged; the educate view ignores it.
     */
    private void setState(State state, boolean refresh) {
        boolean withHeader = true;
        switch (state) {
            case StateSubscribeList:
                if (this.currentState != State.StateSubscribeList) {
                    this.currentState = state;
                    clearViews();
                    this.titleBar.setAddButtonVisible(true);
                    this.subscribeListView = new SubscribeListView(getContext(), this.uiObserver);
                    this.contentContainer.addView(this.subscribeListView);
                    this.updateTipsView = new WeMediaUpdateTipsView(getContext(), this.uiObserver);
                    this.updateTipsView.setPadding(0, 0, 0, 0);
                    this.contentContainer.addView(this.updateTipsView, new FrameLayout.LayoutParams(-1, -2));
                    // Each entry into this state calls addObserver on the feed model again.
                    WeMediaModelFacade.getInstance().getFeedModel().addObserver(this);
                }
                if (refresh) {
                    refreshSubscribeList();
                    return;
                }
                return;
            case StateRankWeMediaList:
                if (this.currentState != State.StateRankWeMediaList) {
                    this.currentState = state;
                    clearViews();
                    this.titleBar.setAddButtonVisible(true);
                    this.rankListView = new SubscriptionListView(getContext(), this.uiObserver);
                    this.contentContainer.addView(this.rankListView);
                    // Its model's dao is the cache that SubscribeRequestCallback clears and
                    // refills.
                    this.rankDataList = new SubscribeRankDataList(WeMediaModel.WeMediaModelFacade.getInstance().getSubscriberModel());
                    WeMediaModelFacade.getInstance().getSubscriberModel().addObserver(this);
                    WeMediaModelFacade.getInstance().getFeedModel().addObserver(this);
                    SubscribeRankModel subscriberModel = WeMediaModel.WeMediaModelFacade.getInstance().getSubscriberModel();
                    // Loads the cached rank rows asynchronously. The request callback later
                    // reports to this same model through dispatchNotify, with a null item on
                    // success or an ErrorNotifyItem on failure.
                    subscriberModel.dao.queryAllAsync(new DataLoadObserver(subscriberModel));
                }
                if (refresh) {
                    // The header flag works out to !showTitleBar, so the rows get a header only
                    // when the window has no title bar.
                    List createSubscriptionItems = MessageItemFactory.createSubscriptionItems(this.rankDataList, this.showTitleBar ? false : withHeader);
                    if (this.rankListView != null) {
                        SubscriptionListView subscriptionListView = this.rankListView;
                        if (createSubscriptionItems.size() >= 0) {
                            subscriptionListView.items = createSubscriptionItems;
                            subscriptionListView.refresh();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case StateEducateView:
                // No refresh is done for this state, so a second error while it is already showing
                // changes nothing.
                if (this.currentState != State.StateEducateView) {
                    this.currentState = state;
                    clearViews();
                    this.titleBar.setAddButtonVisible(false);
                    this.educateView = new EducateView(getContext(), this.uiObserver);
                    this.contentContainer.addView(this.educateView);
                    return;
                }
                return;
            default:
                return;
        }
    }

    // Called after currentState has been switched; drops the views of the other states.
    private void clearViews() {
        switch (this.currentState) {
            case StateSubscribeList:
                this.contentContainer.removeAllViews();
                this.educateView = null;
                this.rankListView = null;
                return;
            case StateRankWeMediaList:
                this.contentContainer.removeAllViews();
                this.subscribeListView = null;
                this.updateTipsView = null;
                this.educateView = null;
                return;
            case StateEducateView:
                this.contentContainer.removeAllViews();
                this.subscribeListView = null;
                this.updateTipsView = null;
                this.rankListView = null;
                return;
            default:
                return;
        }
    }

    /**
     * Rebuilds the subscription rows from dataList and hands them to the list's adapter. With no
     * title bar the list opens with a card and a banner. Each non-null conversation adds a detail
     * row and a banner, then, if its latest message has entries, the factory's message rows and a
     * divider. Example: with no title bar and two conversations, the first yielding three message
     * rows and the second none, the result is card, banner, detail, banner, three rows, divider,
     * detail, banner, which makes ten rows.
     */
    private void refreshSubscribeList() {
        IDataList iDataList = this.dataList;
        boolean withHeader = !this.showTitleBar;
        List items = new ArrayList();
        if (withHeader) {
            items.add(new SubscriptionCardData());
            items.add(new HomepageBannerData());
        }
        if (iDataList != null && iDataList.getCount() > 0) {
            int index = 0;
            while (index < iDataList.getCount()) {
                Conversation conversation = (Conversation) iDataList.getItem(index);
                if (conversation != null) {
                    items.add(new SubscriptionDetailData(conversation));
                    items.add(new HomepageBannerData());
                    ChatMessage chatMessage = conversation.latestMsg;
                    if (chatMessage != null && chatMessage.msgs != null && chatMessage.msgs.size() > 0) {
                        List messageItems = MessageItemFactory.createHomeItemsWithSpacing(chatMessage, false);
                        if (messageItems != null && !messageItems.isEmpty()) {
                            items.addAll(messageItems);
                            items.add(new HomepageDividerData());
                        }
                    }
                }
                index++;
            }
        }
        // Outside the subscription state subscribeListView is null, so the built rows are
        // discarded.
        if (this.subscribeListView != null) {
            boolean hasItems = (items == null || items.size() < 0) ? false : true;
            if (hasItems) {
                SubscribeListView subscribeListView = this.subscribeListView;
                subscribeListView.items = items;
                ListAdapter adapter = subscribeListView.listView.getAdapter();
                // Only a BaseAdapter is told that the data changed; other adapter types get no
                // change notification here.
                if (adapter instanceof BaseAdapter) {
                    ((BaseAdapter) adapter).notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final void initContent(IDataList iDataList) {
        this.dataList = iDataList;
    }

    /** Update tips are not shown while the list holds the system account alone. */
    final boolean shouldHideUpdateTips() {
        return isSingleSubscription();
    }

    /**
     * True only when the list holds exactly one conversation and
     * WeMediaSubscriptionModel.isSystemAccount accepts it; zero entries, or two entries, give
     * false. initContent must have run first.
     */
    final boolean isSingleSubscription() {
        if (this.dataList.getCount() == 1) {
            WeMediaModel.WeMediaModelFacade.getInstance().getSubscriptionModel();
            if (WeMediaSubscriptionModel.isSystemAccount((Conversation) this.dataList.getItem(0))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onDataChanged(NotifyItem notifyItem) {
        if (notifyItem instanceof SubscribeNotifyItem) {
            // Toggles that arrive outside the rank state are ignored.
            if (this.currentState == State.StateRankWeMediaList && this.rankListView != null) {
                SubscriptionListView subscriptionListView = this.rankListView;
                String wmId = notifyItem.sourceId;
                boolean subscribed = ((SubscribeNotifyItem) notifyItem).subscribed;
                if (subscriptionListView.items != null && subscriptionListView.items.size() > 0) {
                    int index = 0;
                    while (index < subscriptionListView.items.size()) {
                        HomepageItemData homepageItemData = (HomepageItemData) subscriptionListView.items.get(index);
                        // Marks only the first HotRankItem whose wmId matches; the list is redrawn
                        // even when no row matched.
                        if (!(homepageItemData instanceof HotRankItem) || !((HotRankItem) homepageItemData).info.wmId.equals(wmId)) {
                            index++;
                        } else {
                            ((HotRankItem) homepageItemData).hot = subscribed;
                            break;
                        }
                    }
                    subscriptionListView.refresh();
                    return;
                }
                return;
            }
        } else if (notifyItem instanceof ErrorNotifyItem) {
            setState(State.StateEducateView, true);
        } else if (isSingleSubscription()) {
            setState(State.StateRankWeMediaList, true);
        } else if (1002 == layerType) {
            setState(State.StateSubscribeList, false);
            this.pendingRefresh = true;
        } else if (this.pendingRefresh) {
            this.pendingRefresh = false;
            setState(State.StateSubscribeList, true);
        } else if (this.currentState != State.StateRankWeMediaList) {
            setState(State.StateSubscribeList, true);
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        this.titleBar.onThemeChange();
        switch (this.currentState) {
            case StateSubscribeList:
                if (this.subscribeListView != null) {
                    SubscribeListView subscribeListView = this.subscribeListView;
                    subscribeListView.listView.setBackgroundColor(ResTools.getColor("default_white"));
                    Utilities.setScrollbarVerticalThumbDrawable(subscribeListView.listView, ResTools.getDrawableSmart("scrollbar_thumb.9.png"));
                    subscribeListView.listView.setSelector(WemediaItemFactory.getPressDrawable());
                }
                break;
            case StateRankWeMediaList:
                if (this.rankListView != null) {
                    SubscriptionListView subscriptionListView = this.rankListView;
                    subscriptionListView.listView.setBackgroundColor(ResTools.getColor("default_white"));
                    Utilities.setScrollbarVerticalThumbDrawable(subscriptionListView.listView, ResTools.getDrawableSmart("scrollbar_thumb.9.png"));
                    subscriptionListView.listView.setSelector(WemediaItemFactory.getPressDrawable());
                }
                break;
            case StateEducateView:
                if (this.educateView != null) {
                    this.educateView.onThemeChange();
                }
                break;
            default:
                break;
        }
        invalidate();
    }

    @Override
    public final void onWindowSwitched(int i, AbstractWindow abstractWindow, AbstractWindow abstractWindow2) {
        super.onWindowSwitched(i, abstractWindow, abstractWindow2);
        // On a 1001 switch: run any deferred rebuild, consume the one-shot DeviceStore flag and
        // post MESSAGE_38, jump the list to its top if asked, set another DeviceStore flag, and
        // post UpdateStateRunnable.
        if (i == 1001) {
            if (this.pendingRefresh) {
                this.pendingRefresh = false;
                refreshSubscribeList();
            }
            // The flag is reset right after it is read, so the notification goes out once each
            // time the flag is set.
            if (DeviceStore.getBoolean("D65FD8CD53DF5BB7644F6FD330C0AA3E", false)) {
                this.needsRefreshOnShow = true;
                DeviceStore.setBoolean("D65FD8CD53DF5BB7644F6FD330C0AA3E", false);
                NotificationCenter.getInstance().notify(NotificationEvent.ofId(NotificationIds.MESSAGE_38));
            }
            if (this.needsRefreshOnShow) {
                if (this.subscribeListView != null) {
                    this.subscribeListView.listView.setSelection(0);
                }
                this.needsRefreshOnShow = false;
            }
            DeviceStore.setBoolean("DD6638E91E6333917A520450479FA238", true);
            ThreadManager.post(0, new UpdateStateRunnable(this));
        } else if (i == 1002) {
            if (this.updateTipsView != null && this.updateTipsView.getVisibility() == View.VISIBLE) {
                this.needsRefreshOnShow = true;
                this.updateTipsView.hide();
                this.uiObserver.handleAction(54, null, null);
            }
            // Unless only the system account is subscribed, the list state is entered without
            // rows, and the rebuild waits for the next 1001 switch or notification.
            if (!isSingleSubscription()) {
                setState(State.StateSubscribeList, false);
                this.pendingRefresh = true;
            }
        } else if (i == 4) {
            this.pendingRefresh = true;
        } else if (i == 2 || i == 1) {
            this.pendingRefresh = false;
        }
    }

    /**
     * Always returns true. The rank list smooth-scrolls to row 0, first jumping to row 10 when it
     * is further down, so a list at row 50 animates across ten rows only. The subscription list
     * uses its own scrollToTop and reports action 54.
     */
    public final boolean scrollToTop() {
        if (this.currentState == State.StateRankWeMediaList) {
            if (this.rankListView != null) {
                SubscriptionListView subscriptionListView = this.rankListView;
                if (subscriptionListView.listView.getFirstVisiblePosition() > 10) {
                    subscriptionListView.listView.setSelection(10);
                }
                subscriptionListView.listView.smoothScrollToPosition(0);
            }
        } else if (this.currentState == State.StateSubscribeList && this.subscribeListView != null) {
            this.subscribeListView.scrollToTop();
            this.uiObserver.handleAction(54, null, null);
        }
        return true;
    }

    @Override
    public final void showUpdateTips() {
        if (this.updateTipsView != null) {
            WeMediaUpdateTipsView weMediaUpdateTipsView = this.updateTipsView;
            // This runs only while the tip is hidden. Listeners are
            // cleared first so repeated calls do not stack ShowOnStartListener instances.
            if (weMediaUpdateTipsView.getVisibility() != View.VISIBLE) {
                weMediaUpdateTipsView.animator.removeAllListeners();
                weMediaUpdateTipsView.animator.addListener(new ShowOnStartListener(weMediaUpdateTipsView));
                weMediaUpdateTipsView.animator.start();
                weMediaUpdateTipsView.uiObserver.handleAction(56, null, null);
            }
        }
    }

    @Override
    public final void onUpdateTipsClicked() {
        if (this.subscribeListView != null) {
            this.subscribeListView.scrollToTop();
        }
    }

    @Override
    public final void onStateChanged(int i) {
        // Sets SubscribeListView's refreshOnShow flag for that view to act on; this has no effect
        // outside the list state.
        super.onStateChanged(i);
        if (this.subscribeListView != null) {
            this.subscribeListView.refreshOnShow = true;
        }
    }
}
