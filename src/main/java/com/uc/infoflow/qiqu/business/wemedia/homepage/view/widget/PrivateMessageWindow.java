/*
 * Runs the window for one subscriber's homepage: a header, a tabbed content view, and a private
 * message view that can be swapped in through an animated switch panel. Clicks from menus, the
 * title bar and child views arrive in handleAction or the menu callbacks; they are either answered
 * here or forwarded to the injected observer as numbered actions with ActionParams. Data changes
 * arrive in onDataChanged and are dropped unless their sourceId matches subscriberId and
 * suppressUpdates is false. Window state events set suppressUpdates and notify the observer, and a
 * clip rect set through setClipBounds limits drawing in onDraw.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget;

import com.uc.infoflow.qiqu.base.params.ParamKeys;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.uc.base.system.Settings2;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.IWeMediaAcrossAnimateView;
import com.uc.framework.SlotLayout;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;
import com.uc.framework.ui.widget.PopMenu;
import com.uc.framework.ui.widget.PopMenuShower;
import com.uc.framework.ui.widget.TopMenu;
import com.uc.framework.ui.widget.titlebar.ITitleBarListener;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.bean.ChatMessage;
import com.uc.infoflow.qiqu.business.wemedia.bean.Conversation;
import com.uc.infoflow.qiqu.business.wemedia.bean.MenuButton;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaProfile;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.EmptyStateItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageEmptyData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.ColumnNotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.FeedLoadItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.LoadStateItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage.PrivateMessageView;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.ChatMenuBar;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.State;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.FadeAnimatorListener;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.TabContentView;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.HeaderView;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.HeaderStatusView;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.TabListView;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.ContentView;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.HomepageUtils;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataItem;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataList;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.stats.FollowStat;
import com.uc.infoflow.qiqu.business.wemedia.stats.Stats;
import com.uc.infoflow.qiqu.business.wemedia.follow.SubscribeNotifyItem;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public final class PrivateMessageWindow extends AbstractWindow2 implements IWeMediaAcrossAnimateView, PopMenu.IPopMenuListener, TopMenu.IMenuPanelCallback, ITitleBarListener, IUiObserver, DataObserver {
    public HeaderView headerView;
    public ContentView contentView;
    public PrivateMessageView privateMessageView;
    private TopMenu topMenu;
    private PopMenu popMenu;
    public FollowStat trackInfo;
    public String subscriberId;
    private final IDataList groupMessageList;
    private final IDataItem subscriberInfoItem;
    private final IUiObserver observer;
    private final IDataList messageList;
    private final IDataItem unreadInfoItem;
    private HomepageUtils switchPanel;
    /**
     * Set true on window event 7 and false on event 6 (unless skipEnterEvent), and checked for
     * every non-null notify item in onDataChanged.
     */
    private boolean suppressUpdates;
    /**
     * Skips the observer actions on one event 7 or 6; after event 6 it is always reset to false.
     */
    public boolean skipEnterEvent = false;
    /**
     * closePrivateMessageView acts only while this is false and sets it back to true, so each
     * opened private view is removed once.
     */
    public boolean isPrivateClosed = true;
    /**
     * Holds a copy of the last non-null rect given to setClipBounds; onDraw clips to it, and null
     * means no clipping.
     */
    private Rect clipRect;

    /**
     * Gives the cross-window animation the same kind of params the content view uses, built fresh
     * on each call.
     */
    public final ViewGroup.LayoutParams getAnimateLayoutParams() {
        return createContentViewParams();
    }

    @Override
    public final TextView getTargetTitleText() {
        return this.headerView.titleView;
    }

    /**
     * Stores the data sources and observer, then reads the unread state once and registers for
     * LAYOUT_CHANGED, which notify handles; contentView is still null here, so setHighlight has no
     * effect yet.
     */
    public PrivateMessageWindow(Context context, IDefaultWindowCallBacks callbacks, IUiObserver uiObserver, IDataItem subscriberInfo, IDataList groupMessage, IDataList message, IDataItem unreadInfo, String id) {
        super(context, callbacks);
        this.subscriberId = id;
        this.groupMessageList = groupMessage;
        this.subscriberInfoItem = subscriberInfo;
        this.messageList = message;
        this.unreadInfoItem = unreadInfo;
        this.observer = uiObserver;
        this.isPrivateClosed = true;
        refreshUnreadState();
        NotificationCenter.getInstance().register(this, NotificationIds.LAYOUT_CHANGED);
    }

    /**
     * Built on first use and reused, so every submenu shown from handleAction action 20 refills
     * this one instance.
     */
    private PopMenu getPopMenu() {
        if (this.popMenu == null) {
            this.popMenu = new PopMenu(getContext());
            this.popMenu.listener = this;
        }
        return this.popMenu;
    }

    @Override
    public final int getMaskColor() {
        // Mixes the constant_black25 and default_white resource colors into one mask color.
        return ResTools.getMixedColor(ResTools.getColor("constant_black25"), ResTools.getColor("default_white"));
    }

    /**
     * The menu is built once and then cached. If the profile is still null, an empty TopMenu is
     * returned without caching, so a later call builds the full menu.
     */
    private TopMenu getTopMenu() {
        if (this.topMenu == null) {
            this.topMenu = new TopMenu(getContext());
            WemediaProfile wemediaProfile = (WemediaProfile) this.subscriberInfoItem.getData();
            if (wemediaProfile == null) {
                TopMenu emptyMenu = this.topMenu;
                this.topMenu = null;
                return emptyMenu;
            }
            TopMenu topMenu = this.topMenu;
            // The ids 2, 4 and 1 given here are the ones onMenuItemClick switches on.
            ArrayList menuItems = new ArrayList();
            menuItems.add(TopMenu.MenuItemData.create(ResTools.getUCString(R.string.we_media_standard_menu_cancel_follow), 2));
            menuItems.add(TopMenu.MenuItemData.create(ResTools.getUCString(R.string.we_media_standard_menu_info_more), 4));
            // The third item appears only when the profile has a non-empty homepageUrl.
            if (wemediaProfile != null && StringUtils.isNotEmpty(wemediaProfile.homepageUrl)) {
                menuItems.add(TopMenu.MenuItemData.create(ResTools.getUCString(R.string.we_media_standard_menu_recommend), 1));
            }
            topMenu.setItems(menuItems, this);
        }
        return this.topMenu;
    }

    /**
     * Each branch sends one observer action and then logs a homepage click with a tag; id 1 logs
     * "share" even when the profile is null and only a toast is shown.
     */
    @Override
    public final void onMenuItemClick(int itemId) {
        switch (itemId) {
            case 0x1:
                WemediaProfile info = (WemediaProfile) this.subscriberInfoItem.getData();
                if (info == null) {
                    ToastManager.getInstance().showText("推荐失败", 0);
                } else {
                    ActionParams ac = ActionParams.obtain();
                    ac.put(ParamKeys.SUBSCRIBER_INFO, info);
                    this.observer.handleAction(48, ac, null);
                    ac.recycle();
                }
                Stats.Holder.getInstance();
                Stats.reportHomeClick(this.trackInfo, "share");
                break;
            case 0x2:
                // Id 2 forwards action 43 with the subscriber id; id 4 opens tab 9 through
                // dispatchTabAction.
                ActionParams ac2 = ActionParams.obtain();
                ac2.put(ParamKeys.SUBSCRIBER_ID, this.subscriberId);
                this.observer.handleAction(43, ac2, null);
                ac2.recycle();
                Stats.Holder.getInstance();
                Stats.reportHomeClick(this.trackInfo, "unfollow");
                break;
            case 0x4:
                dispatchTabAction(9);
                Stats.Holder.getInstance();
                Stats.reportHomeClick(this.trackInfo, "shome");
                break;
        }
    }

    @Override
    public final void onTitleBarActionItemClick(int id) {
        switch (id) {
            // Hides the soft keyboard before asking the callbacks to exit the window.
            case 90001:
                NotificationWindowManager.hideSoftInput(this.getContext(), this);
                mCallBacks.onWindowExitEvent(true);
                break;
            case 90011:
                // The menu is placed below the header; in immersive mode the status bar height is
                // added, e.g. a 120 px header with a 50 px status bar gives a top offset of 170.
                int menuTop = this.headerView.getHeight();
                if (Settings2.isImmersive()) {
                    menuTop += SystemUtil.getStatusBarHeight(this.getContext());
                }
                TopMenu menu = this.getTopMenu();
                menu.setOffset(ResTools.getDimenInt(R.dimen.theme_online_preview_menu_right_margin), menuTop);
                menu.show();
                Stats.Holder.getInstance();
                Stats.reportHomeClick(this.trackInfo, "more");
                break;
            // Opens tab 0 through the same path that top menu id 4 uses for tab 9.
            case 90021:
                this.dispatchTabAction(0);
                Stats.Holder.getInstance();
                Stats.reportHomeClick(this.trackInfo, "titlebar");
                break;
        }
    }

    /**
     * Forwards action 23 with the subscriber id and tab id; the params are recycled once
     * handleAction returns.
     */
    private void dispatchTabAction(int tabId) {
        ActionParams ac = ActionParams.obtain();
        ac.put(ParamKeys.SUBSCRIBER_ID, this.subscriberId);
        ac.put(ParamKeys.TAB_ID, tabId);
        this.observer.handleAction(23, ac, null);
        ac.recycle();
    }

    /**
     * Calls the observer directly, so this action 14 does not pass through this class's
     * handleAction and gets no SUBSCRIBER_ID or TAB_ID added.
     */
    private void openUrl(String url) {
        ActionParams ac = ActionParams.obtain();
        ac.put(ParamKeys.URL, url);
        this.observer.handleAction(14, ac, null);
        ac.recycle();
    }

    /**
     * The cast holds for the entries this window adds, since handleAction action 20 fills the pop
     * menu only with MenuButton sub items.
     */
    @Override
    public final void onPopMenuItemClick(Object item) {
        openUrl(((MenuButton) item).url);
        Stats.Holder.getInstance();
        Stats.reportHomeClick(this.trackInfo, "smenu");
    }

    /**
     * The header is added to mBaseLayer here with title bar params, and null is returned so no
     * TitleBarParams go back to the base class.
     */
    @Override
    protected final TitleBarParams createTitleBar() {
        this.headerView = new HeaderView(this.getContext());
        this.headerView.setTitleBarListener(this);
        this.mBaseLayer.addView(this.headerView, createTitleBarParams());
        return null;
    }

    /**
     * A null item only re-reads the unread state, and it ignores suppressUpdates and subscriberId;
     * every other item is routed by its runtime type.
     */
    @Override
    public final void onDataChanged(NotifyItem notifyItem) {
        List homeItems = null;
        if (notifyItem == null) {
            refreshUnreadState();
        } else if (!this.suppressUpdates && StringUtils.equals(this.subscriberId, notifyItem.sourceId)) {
            if (notifyItem instanceof FeedLoadItem) {
                FeedLoadItem feedLoadItem = (FeedLoadItem) notifyItem;
                ContentView contentView = this.contentView;
                IDataList iDataList = this.groupMessageList;
                ContentView.logDebug("==> onGroupMsgsChanged(IDataList<GroupMessage> dataList, GroupMessageNotifyItem item);");
                contentView.logState();
                if (contentView.contentAdapter != null) {
                    TabListView tabListView = contentView.contentAdapter;
                    // Feed results always go to the tab whose key is "0".
                    int tabIndex = tabListView.indexOfTab("0");
                    TabContentView tabContentView = (TabContentView) tabListView.tabs.get(tabIndex);
                    if (tabContentView != null) {
                        if (iDataList != null && feedLoadItem.state == NotifyItem.State.LOAD_SUCCESS) {
                            homeItems = new ArrayList();
                            int count = iDataList.getCount();
                            // Tracks whether the last message that produced items had msgType
                            // -10000; such messages use createHomeItems, and other messages get
                            // spacing only when the one before was not -10000. Example: normal A,
                            // then -10000 M, then normal B gives spacing true for A and false for
                            // B.
                            boolean lastWasMarker = false;
                            for (int i = 0; i < count; i++) {
                                List items;
                                ChatMessage chatMessage = (ChatMessage) iDataList.getItem(i);
                                if (chatMessage.msgType == -10000) {
                                    items = MessageItemFactory.createHomeItems(chatMessage);
                                } else {
                                    items = MessageItemFactory.createHomeItemsWithSpacing(chatMessage, !lastWasMarker);
                                }
                                // A message that yields no items leaves lastWasMarker unchanged,
                                // so it does not affect the spacing of the next message.
                                if (items != null && !items.isEmpty()) {
                                    homeItems.addAll(items);
                                    lastWasMarker = chatMessage.msgType == -10000;
                                }
                            }
                            // After the messages, index 0 appends an EmptyStateItem, index 1
                            // appends a HomepageEmptyData, and any other index appends nothing.
                            switch (feedLoadItem.index) {
                                case 0:
                                    homeItems.add(new EmptyStateItem());
                                    break;
                                case 1:
                                    homeItems.add(new HomepageEmptyData());
                                    break;
                                default:
                                    break;
                            }
                        }
                        // homeItems stays null unless the load succeeded and groupMessageList is
                        // non-null. setItems therefore receives null for loading and error
                        // notifications.
                        tabContentView.onDataChanged(homeItems, feedLoadItem);
                    }
                }
            } else if (notifyItem instanceof ColumnNotifyItem) {
                ColumnNotifyItem columnNotifyItem = (ColumnNotifyItem) notifyItem;
                // Special columns are rebuilt from messageList rather than from groupMessageList.
                this.contentView.updateSpecialColumns(this.messageList, columnNotifyItem);
            } else if (notifyItem instanceof LoadStateItem) {
                LoadStateItem stateItem = (LoadStateItem) notifyItem;
                WemediaProfile info = (WemediaProfile) this.subscriberInfoItem.getData();
                // The header is updated only on a successful load with a profile present; 8 and 0
                // are the values of View.GONE and View.VISIBLE, so the badge shows only for a
                // followed, non-default profile.
                if (stateItem.state == NotifyItem.State.LOAD_SUCCESS && info != null) {
                    String name = info.wmName;
                    this.headerView.setTitle(name);
                    String avatarUrl = info.avatarUrl;
                    this.headerView.loadAvatar(avatarUrl);
                    if (!info.isFollowed() || info.isDefault()) {
                        this.headerView.setBadgeVisibility(8);
                    } else {
                        this.headerView.setBadgeVisibility(0);
                    }
                }
                ContentView subContentView = this.contentView;
                ContentView.logDebug("onSubcriberInfoChange(IDataItem<SubscriberInfo> info, SubscriberInfoNotifyItem item)");
                subContentView.logState();
                // What a profile load result does depends on the content view's current state. For
                // example, from STATE_ORIGINAL, LOADING shows the spinner and moves to
                // STATE_LOADING, and a later LOAD_SUCCESS then fills the content and hides the
                // spinner.
                switch (subContentView.state) {
                    case STATE_COMPLETE:
                        ContentView.logDebug("onSubcriberInfoChangeWhenComplete(IDataItem<SubscriberInfo> info, SubscriberInfoNotifyItem item)");
                        if (stateItem.state == NotifyItem.State.LOAD_SUCCESS) {
                            subContentView.updateContentView2(info);
                        }
                        break;
                    case STATE_ERROR:
                        ContentView.logDebug("onSubcriberInfoChangeWhenError(IDataItem<SubscriberInfo> info, SubscriberInfoNotifyItem item)");
                        if (stateItem.state == NotifyItem.State.LOAD_SUCCESS) {
                            subContentView.updateContentView2(info);
                            ContentView.logDebug("==> hideError();");
                            subContentView.getErrorView().setVisibility(View.GONE);
                        }
                        break;
                    case STATE_LOADING:
                        ContentView.logDebug("onSubcriberInfoChangeWhenLoading(IDataItem<SubscriberInfo> info, SubscriberInfoNotifyItem item)");
                        switch (stateItem.state) {
                            case LOAD_ERROR:
                                subContentView.showError2();
                                subContentView.hideLoading2();
                                break;
                            case LOAD_SUCCESS:
                                subContentView.updateContentView2(info);
                                subContentView.hideLoading2();
                                break;
                            default:
                                break;
                        }
                        break;
                    case STATE_ORIGINAL:
                        ContentView.logDebug("onSubcriberInfoChangeWhenBlank(IDataItem<SubscriberInfo> info, SubscriberInfoNotifyItem item)");
                        switch (stateItem.state) {
                            case LOAD_ERROR:
                                subContentView.showError2();
                                break;
                            case LOAD_SUCCESS:
                                subContentView.updateContentView2(info);
                                break;
                            case LOADING:
                                ContentView.logDebug("==> showLoading();");
                                // The loading view is shown and started here directly, and state
                                // is set by hand so the next result takes the STATE_LOADING
                                // branch.
                                subContentView.getLoadingView().setVisibility(View.VISIBLE);
                                subContentView.getLoadingView().startLoading();
                                subContentView.state = State.STATE_LOADING;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            } else if ((notifyItem instanceof SubscribeNotifyItem)) {
                SubscribeNotifyItem subscribeNotifyItem = (SubscribeNotifyItem) notifyItem;
                // Only a successful change that leaves the subscriber unsubscribed forwards action
                // 12 with this window; a success that subscribes does nothing here.
                if (subscribeNotifyItem.state == NotifyItem.State.LOAD_SUCCESS) {
                    if (!subscribeNotifyItem.subscribed) {
                        ActionParams ac = ActionParams.obtain();
                        ac.put(ParamKeys.WINDOW, this);
                        this.observer.handleAction(12, ac, null);
                        ac.recycle();
                    }
                }
            }
        }
    }

    /**
     * The tips view is highlighted only when a Conversation is present with unreadLetterCount
     * above zero, e.g. 3 highlights and 0 clears; a null item or null data clears it.
     */
    private void refreshUnreadState() {
        if (this.unreadInfoItem == null || this.unreadInfoItem.getData() == null) {
            setHighlight(false);
            return;
        }
        Conversation conversation = (Conversation) this.unreadInfoItem.getData();
        if (conversation.unreadLetterCount > 0) {
            setHighlight(true);
        } else {
            setHighlight(false);
        }
    }

    @Override
    protected final View createContentView() {
        this.contentView = new ContentView(this.getContext(), this);
        this.mBaseLayer.addView(this.contentView, this.createContentViewParams());
        return this.contentView;
    }

    /**
     * A new params object is made on each call, because the content view, the private message
     * view, the switch panel and the animation params each need their own.
     */
    @Override
    public final SlotLayout.SlotLayoutParams createContentViewParams() {
        SlotLayout.SlotLayoutParams slotLayoutParams = new SlotLayout.SlotLayoutParams(-1);
        slotLayoutParams.type = 1;
        return slotLayoutParams;
    }

    /**
     * No tool bar is supplied for this window.
     */
    @Override
    protected final ToolBar createToolBar() {
        return null;
    }

    /**
     * Assumes createTitleBar and createContentView have already run; only the adapter and its tab
     * bar are null-checked.
     */
    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        this.headerView.onThemeChange();
        ContentView contentView = this.contentView;
        contentView.getTipsView().onThemeChange();
        if (contentView.contentAdapter != null && contentView.contentAdapter.tabBar != null) {
            contentView.contentAdapter.tabBar.onThemeChanged();
        }
        if (contentView.contentAdapter != null) {
            contentView.contentAdapter.onThemeChange();
        }
    }

    /**
     * Actions 14 and 22 only add the subscriber id (and tab 72 for 14) and then still go to the
     * observer; the other listed ids are handled here and return true, and unlisted ids pass
     * through unchanged.
     */
    @Override
    public final boolean handleAction(int actionId, ActionParams args, ActionParams result) {
        boolean isHandle = false;
        switch (actionId) {
            case 14:
                args.put(ParamKeys.SUBSCRIBER_ID, this.subscriberId);
                args.put(ParamKeys.TAB_ID, 72);
                break;
            case 20:
                MenuButton menuButton = (MenuButton) args.get(ParamKeys.MENU_ITEM);
                Rect rect = (Rect) args.get(ParamKeys.MENU_RECT);
                // A missing button or rect still counts as handled, so the action never reaches
                // the observer.
                if (!(menuButton == null || rect == null)) {
                    if (menuButton.hasSubMenus()) {
                        // Lines up a 90dp-wide menu with the button's center, with 5dp as the
                        // second margin: at density 2 a button with left 100 and width 300 gives
                        // (300 - 180) / 2 + 100 = 160.
                        int convertDipToPixels = (int) Utilities.convertDipToPixels(this.getContext(), 5.0f);
                        int convertDipToPixels2 = (int) Utilities.convertDipToPixels(this.getContext(), 90.0f);
                        int buttonLeft = rect.left;
                        convertDipToPixels2 = ((rect.width() - convertDipToPixels2) / 2) + buttonLeft;
                        this.getPopMenu().setMenuMargins(convertDipToPixels2, convertDipToPixels);
                        // The menu is reset before refilling because one cached PopMenu serves
                        // every button.
                        this.getPopMenu().reset();
                        List subMenus = menuButton.subMenuList;
                        for (int subIndex = 0; subIndex < subMenus.size(); subIndex++) {
                            MenuButton subButton = (MenuButton) subMenus.get(subIndex);
                            // Each sub button is tagged with its parent's index and name and its
                            // own position, and these fields are written on the shared MenuButton
                            // objects every time the submenu opens.
                            subButton.parentIndex = menuButton.index;
                            subButton.parentName = menuButton.name;
                            subButton.index = subIndex;
                            this.getPopMenu().addItem(subButton.name, subButton);
                        }
                        PopMenu popMenu = this.getPopMenu();
                        // Showing is posted through ThreadManager with a PopMenuShower instead of
                        // being done inline after the items are added.
                        ThreadManager.post(2, new PopMenuShower(popMenu));
                    } else {
                        openUrl(menuButton.url);
                    }
                    Stats.Holder.getInstance();
                    Stats.reportHomeClick(this.trackInfo, "menu");
                    isHandle = true;
                    break;
                }
                isHandle = true;
                break;
            case 21:
                NotificationWindowManager.hideSoftInput(this.getContext(), this);
                ActionParams ac = ActionParams.obtain();
                ac.put(ParamKeys.SUBSCRIBER_ID, this.subscriberId);
                ac.put(ParamKeys.STAT_INFO, this.trackInfo);
                this.observer.handleAction(27, ac, null);
                ac.recycle();
                isHandle = true;
                break;
            case 22:
                args.put(ParamKeys.SUBSCRIBER_ID, this.subscriberId);
                break;
            case 50:
                Stats.Holder.getInstance();
                Stats.reportHomeClick(this.trackInfo, "list");
                isHandle = true;
                break;
            case 52:
                // Adds privateMessageView to the base layer; this assumes privateMessageView is
                // already set, since this class never creates it.
                this.mBaseLayer.addView(this.privateMessageView, this.createContentViewParams());
                isHandle = true;
                break;
            case 53:
                this.contentView.setVisibility(View.VISIBLE);
                isHandle = true;
                break;
            case 57:
                Stats.Holder.getInstance();
                Stats.reportHomeClick(this.trackInfo, "tab");
                isHandle = true;
                break;
        }
        // Handled actions stop here; everything else, including the decorated 14 and 22, goes to
        // the observer with the caller's args and result.
        return isHandle ? true : this.observer.handleAction(actionId, args, result);
    }

    /**
     * Does nothing when the view has no parent or its parent is not a ViewGroup.
     */
    public static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
    /**
     * Returns false and changes nothing while the switch panel is animating, so callers can tell
     * whether the exit took place.
     */
    public final boolean exitPrivateMessage(boolean animate) {
        if (getSwitchPanel().isNotAnimating()) {
            // Without animate, the reverse switch transition runs; with animate, the content view
            // is only made visible. Either way this must come before closePrivateMessageView,
            // because showPrivateMessage reads privateMessageView, which the close step sets to
            // null.
            if (!animate) {
                this.showPrivateMessage(false);
            } else {
                this.contentView.setVisibility(View.VISIBLE);
            }
            closePrivateMessageView();
            Stats.Holder.getInstance();
            Stats.reportHomePrivate(this.trackInfo, "private_exit");
            return true;
        }
        return false;
    }

    /**
     * Removes the private view, clears the reference, and tells the observer with action 39;
     * repeat calls do nothing until isPrivateClosed is false again.
     */
    private void closePrivateMessageView() {
        if (!this.isPrivateClosed) {
            this.mBaseLayer.removeView(this.privateMessageView);
            this.privateMessageView = null;
            this.isPrivateClosed = true;
            this.observer.handleAction(39, null, null);
        }
    }

    /**
     * Event 7 closes any open private view, cancelling and detaching a running switch animation
     * first, then forwards action 37 and, unless skipped, suppresses updates and forwards 49.
     * Event 6 lifts suppression and forwards 44. Events 1 and 2 forward 35, and event 5 hides the
     * keyboard.
     */
    @Override
    public final void onWindowStateChange(byte event) {
        if (event == 7) {
            if (!this.isPrivateClosed) {
                if (!getSwitchPanel().isNotAnimating()) {
                    HomepageUtils switchPanel = this.getSwitchPanel();
                    if (switchPanel.animatorSet != null) {
                        switchPanel.animatorSet.cancel();
                    }
                    PrivateMessageWindow.removeFromParent(this.getSwitchPanel());
                }
                this.closePrivateMessageView();
            }
            this.observer.handleAction(37, null, null);
            if (!this.skipEnterEvent) {
                this.suppressUpdates = true;
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.SUBSCRIBER_ID, this.subscriberId);
                this.observer.handleAction(49, params, null);
                params.recycle();
            }
        } else {
            if (!(1 == event || 2 == event)) {
                if (6 == event) {
                    if (!this.skipEnterEvent) {
                        this.suppressUpdates = false;
                        ActionParams ac = ActionParams.obtain();
                        ac.put(ParamKeys.WINDOW, this);
                        this.observer.handleAction(44, ac, null);
                        ac.recycle();
                    }
                    // Reset after every event 6, so one set of skipEnterEvent skips a single
                    // event-6 dispatch.
                    this.skipEnterEvent = false;
                } else if (5 == event) {
                    NotificationWindowManager.hideSoftInput(this.getContext(), this);
                }
            } else {
                ActionParams ac = ActionParams.obtain();
                ac.put(ParamKeys.SUBSCRIBER_ID, this.subscriberId);
                this.observer.handleAction(35, ac, null);
                ac.recycle();
            }
        }
        // The base class sees every event after the handling above.
        super.onWindowStateChange(event);
    }

    /**
     * On a layout change an open private view hides the keyboard and drops its padding, and any
     * pop menu or top menu already created is closed.
     */
    @Override
    public final void notify(NotificationEvent notificationEvent) {
        super.notify(notificationEvent);
        if (notificationEvent.id == NotificationIds.LAYOUT_CHANGED) {
            if (!this.isPrivateClosed) {
                NotificationWindowManager.hideSoftInput(this.getContext(), this);
                this.setPadding(0, 0, 0, 0);
            }
            if (this.popMenu != null) {
                this.popMenu.removeFromWindow();
            }
            if (this.topMenu != null) {
                this.topMenu.dismiss();
            }
        }
    }

    /**
     * Does nothing until createContentView has set contentView; the more button is redrawn so the
     * new hasUnread value shows.
     */
    private void setHighlight(boolean highlight) {
        if (this.contentView != null) {
            HeaderStatusView headerStatusView = this.contentView.getTipsView();
            headerStatusView.hasUnread = highlight;
            if (headerStatusView.moreButton != null) {
                headerStatusView.moreButton.invalidate();
            }
        }
    }

    /**
     * Only the changed area is invalidated: old (0,0,100,100) and new (50,50,200,150) invalidate
     * (0,0,200,150). The first rect invalidates the whole view, an equal rect does nothing, and
     * null removes the clip without invalidating.
     */
    @Override
    public final void setClipBounds(Rect rect) {
        if (rect != null) {
            if (!rect.equals(this.clipRect)) {
                if (this.clipRect == null) {
                    this.invalidate();
                    // The rect is copied here and updated with set later, so the caller's Rect is
                    // never kept.
                    this.clipRect = new Rect(rect);
                } else {
                    this.invalidate(Math.min(this.clipRect.left, rect.left), Math.min(this.clipRect.top, rect.top), Math.max(this.clipRect.right, rect.right), Math.max(this.clipRect.bottom, rect.bottom));
                    this.clipRect.set(rect);
                }
            }
        } else {
            this.clipRect = null;
        }
    }

    /**
     * The clip is applied before the base drawing, so everything the base draws is limited to
     * clipRect.
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        if (this.clipRect != null) {
            canvas.clipRect(this.clipRect);
        }
        super.onDraw(canvas);
    }

    @Override
    public final View getTargetIcon() {
        return this.headerView.avatarView;
    }

    /**
     * The flag picks the direction: true slides the top mirror down by toolbarHeight and fades in
     * the bottom secondary, false plays the reverse. It dereferences privateMessageView and
     * contentView, so both must be non-null.
     */
    public final void showPrivateMessage(boolean animate) {
        // Detaching first stops addView from throwing when the panel is still attached from an
        // earlier switch.
        removeFromParent(this.getSwitchPanel());
        this.mBaseLayer.addView(this.getSwitchPanel(), this.createContentViewParams());
        // Reads the field directly; getSwitchPanel has just filled it above.
        HomepageUtils homepageUtils = this.switchPanel;
        HeaderStatusView headerStatusView = this.contentView.getTipsView();
        ChatMenuBar chatMenuBar = this.privateMessageView.menuBar;
        TabListView tabListView = this.contentView.contentAdapter;
        FrameLayout messageContainer = this.privateMessageView.listContainer;
        boolean canAnimate = headerStatusView != null && chatMenuBar != null && tabListView != null && messageContainer != null && homepageUtils.isNotAnimating();
        // Without all views or while a transition runs, switch without animation.
        if (!canAnimate) {
            HomepageUtils.clearAndDetach(homepageUtils);
        } else {
            homepageUtils.removeAllViews();
            homepageUtils.animatorSet = new AnimatorSet();
            if (animate) {
                homepageUtils.setTopViews(headerStatusView, tabListView);
                homepageUtils.setBottomViews(chatMenuBar, messageContainer);
                homepageUtils.animatorSet.playTogether(ObjectAnimator.ofFloat(homepageUtils.topMirrorView, "translationY", new float[]{0.0f, homepageUtils.toolbarHeight}), ObjectAnimator.ofFloat(homepageUtils.bottomMirrorView, "translationY", new float[]{homepageUtils.toolbarHeight, 0.0f}), ObjectAnimator.ofFloat(homepageUtils.topMirrorSecondary, "alpha", new float[]{1.0f, 0.0f}), ObjectAnimator.ofFloat(homepageUtils.bottomMirrorSecondary, "alpha", new float[]{0.0f, 1.0f}));
            } else {
                homepageUtils.setBottomViews(chatMenuBar, messageContainer);
                homepageUtils.setTopViews(headerStatusView, tabListView);
                homepageUtils.animatorSet.playTogether(ObjectAnimator.ofFloat(homepageUtils.topMirrorView, "translationY", new float[]{homepageUtils.toolbarHeight, 0.0f}), ObjectAnimator.ofFloat(homepageUtils.bottomMirrorView, "translationY", new float[]{0.0f, homepageUtils.toolbarHeight}), ObjectAnimator.ofFloat(homepageUtils.bottomMirrorSecondary, "alpha", new float[]{1.0f, 0.0f}), ObjectAnimator.ofFloat(homepageUtils.topMirrorSecondary, "alpha", new float[]{0.0f, 1.0f}));
            }
            // Both directions run their four animators together for 200 ms, and the listener gets
            // the same direction flag.
            homepageUtils.animatorSet.setDuration(200);
            homepageUtils.animatorSet.addListener(new FadeAnimatorListener(homepageUtils, animate));
            homepageUtils.animatorSet.start();
        }
    }


    /**
     * Created lazily and reused, so the panel's animatorSet and mirror views persist across
     * switches.
     */
    public final HomepageUtils getSwitchPanel() {
        if (this.switchPanel == null) {
            this.switchPanel = new HomepageUtils(getContext(), this);
        }
        return this.switchPanel;
    }
}
