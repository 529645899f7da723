/*
 * Opens one homepage window per wmId and routes the actions those windows send. showHomepage
 * reports entry stats, then either reuses a live window found in windowRefs or builds a new
 * PrivateMessageWindow. finishLoad shows the window and subscribes it to the five models taken
 * from the WeMediaModel facade. Action 44 puts a window into windowRefs and action 49 takes it
 * out, detaches it from the models and drops that wmId's cached columns. Action 22 loads message
 * or column data, and any action not handled here goes on to observer.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.uc.base.system.Settings2;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.NamedHandler;
import com.uc.framework.PanelManager;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.ui.dialog.DialogManager;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.bean.ColumnKey;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaProfile;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.ColumnTable;
import com.uc.infoflow.qiqu.business.wemedia.follow.SubscribeModel;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.ColumnListModel;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.ColumnNotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.ColumnResultObserver;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.HomepageModel;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.KeyedDataList;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.LoadStateItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.MessageModel;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.WeMediaInfo;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.PrivateMessageWindow;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataItem;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModel;
import com.uc.infoflow.qiqu.business.wemedia.stats.FollowStat;
import com.uc.infoflow.qiqu.business.wemedia.stats.Stats;
import com.uc.infoflow.qiqu.business.wemedia.subscription.FindByIdDataItem;
import com.uc.infoflow.qiqu.business.wemedia.subscription.WeMediaSubscriptionModel;
import com.uc.infoflow.qiqu.business.wemedia.window.ParamKeys;
import com.uc.infoflow.qiqu.business.wemedia.window.WeMediaBaseWindow;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public final class ArticleListController extends WeMediaBaseWindow {
    /**
     * Created on first need, on the main looper, to defer re-showing a window that showHomepage
     * pulled out of the stack.
     */
    private Handler mHandler;
    /**
     * Maps a wmId to a WeakReference of its window, so an entry can outlive the window; each
     * reader checks get() for null before use.
     */
    HashMap windowRefs;
    private final MessageModel listProvider;
    private final ColumnListModel dataCache;
    private final HomepageModel homepageModel;
    private final SubscribeModel followManager;
    final WeMediaSubscriptionModel subscriptionManager;

    public ArticleListController(Context context, IUiObserver iUiObserver, BaseWindowManager baseWindowManager, PanelManager panelManager, DialogManager dialogManager) {
        super(context, iUiObserver, baseWindowManager, panelManager, dialogManager);
        this.windowRefs = new HashMap();
        // Each model is read once from the shared facade; finishLoad and case 49 add and remove a
        // window as observer on these same instances.
        this.listProvider = WeMediaModel.WeMediaModelFacade.getInstance().getNotifyModel();
        this.dataCache = WeMediaModel.WeMediaModelFacade.getInstance().getArticleModel();
        this.homepageModel = WeMediaModel.WeMediaModelFacade.getInstance().getInfoModel();
        this.followManager = WeMediaModel.WeMediaModelFacade.getInstance().getFeedModel();
        this.subscriptionManager = WeMediaModel.WeMediaModelFacade.getInstance().getSubscriptionModel();
    }

    public final void openHomepage(String wmId, boolean animated, FollowStat followStat) {
        // Only wmId is known here, so the header is not preset, and -1 keeps the window's default
        // animation.
        showHomepage(new WeMediaInfo(wmId, null, null, 1), animated, followStat, -1);
    }

    /**
     * An empty nickname makes this a no-op. An animationType of 0 or below keeps the default;
     * openHomepage passes -1.
     */
    void showHomepage(WeMediaInfo weMediaInfo, boolean animated, FollowStat followStat, int animationType) {
        // Only a non-empty wmId gets past this check; otherwise nothing is shown or reported.
        if (!StringUtils.isEmpty(weMediaInfo.wmId)) {
            String wmId = weMediaInfo.wmId;
            if (!StringUtils.isEmpty(wmId) && followStat != null) {
                // Entry type 2 marks this homepage path; PersonalInfoController sets 1 before the
                // same report.
                followStat.entryType = 2;
                Stats.Holder.getInstance();
                Stats.reportHomeEnter(followStat);
                IDataItem itemData = this.homepageModel.getItemData(wmId);
                // The extra corepv stat is sent only when profile data is already cached; follow
                // is "1" or "0" from isFollowed.
                if (itemData.getData() != null) {
                    WaEntry.recordStat("corepv", new WaEntryBuilder().addParam("ev_ct", "wemedia").addParam("ev_ac", "wemedia_home_enter").addParam("enter_op", String.valueOf(followStat.enterOp)).addParam("follow", ((WemediaProfile) itemData.getData()).isFollowed() ? "1" : "0").incrementEventCountDeprecated(), new String[0]);
                }
            }
            PrivateMessageWindow privateMessageWindow;
            // A key whose window was collected leaves privateMessageWindow null, so a fresh window
            // is built below.
            if (this.windowRefs.containsKey(wmId)) {
                privateMessageWindow = (PrivateMessageWindow) ((WeakReference) this.windowRefs.get(wmId)).get();
                if (privateMessageWindow != null) {
                    privateMessageWindow.exitPrivateMessage(true);
                }
            } else {
                privateMessageWindow = null;
            }
            if (privateMessageWindow == null) {
                // The new window is not put into windowRefs here; it is reused later only after
                // action 44 registers it.
                PrivateMessageWindow newWindow = new PrivateMessageWindow(this.mContext, this, this, this.homepageModel.getItemData(wmId), this.listProvider.getMessageList(wmId), new KeyedDataList(this.dataCache), new FindByIdDataItem(this.subscriptionManager, wmId), wmId);
                newWindow.trackInfo = followStat;
                // The header is preset when either nickname or avatar URL is non-empty, and both
                // values are passed on as they are.
                if (!StringUtils.isEmpty(weMediaInfo.nickname) || !StringUtils.isEmpty(weMediaInfo.avatarUrl)) {
                    String nickname = weMediaInfo.nickname;
                    String avatarUrl = weMediaInfo.avatarUrl;
                    newWindow.headerView.loadAvatar(avatarUrl);
                    newWindow.headerView.setTitle(nickname);
                    newWindow.headerView.setBadgeVisibility(View.GONE);
                }
                if (animationType > 0) {
                    newWindow.setAnimationType(animationType);
                }
                finishLoad(newWindow, wmId, animated);
                return;
            }
            privateMessageWindow.trackInfo = followStat;
            // popToWindow returning true means the window is now on top; its model observers are
            // already attached, so nothing more is done.
            if (this.windowController.popToWindow(privateMessageWindow)) {
                return;
            }
            // The window is buried in the stack: remove it and show it again on the next loop
            final PrivateMessageWindow buriedWindow = privateMessageWindow;
            // Flag set on the window before it is removed and re-shown.
            buriedWindow.skipEnterEvent = true;
            this.windowController.removeWindow(buriedWindow, false);
            if (this.mHandler == null) {
                this.mHandler = new NamedHandler("WeMediaArticleListController", Looper.getMainLooper());
            }
            // Posting defers the re-show to a later main-loop message, after the removal above has
            // run; finishLoad then attaches the observers again.
            this.mHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (animationType > 0) {
                        buriedWindow.setAnimationType(animationType);
                    }
                    finishLoad(buriedWindow, wmId, animated);
                }
            });
        }
    }

    /**
     * A null window is ignored. The window is shown first, observer gets action 51 with null
     * params, the window joins all five models, and a LOAD_SUCCESS item is pushed straight to it
     * so it can render before any model notifies. No load starts here; data requests come later
     * through action 22.
     */
    private void finishLoad(PrivateMessageWindow window, String wmId, boolean animated) {
        if (window != null) {
            this.windowController.showWindow(window, animated);
            this.observer.handleAction(51, null, null);
            this.homepageModel.addObserver(window);
            this.listProvider.addObserver(window);
            this.dataCache.addObserver(window);
            this.subscriptionManager.addObserver(window);
            this.followManager.addObserver(window);
            window.onDataChanged(new LoadStateItem(wmId, NotifyItem.State.LOAD_SUCCESS));
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams actionParams2) {
        boolean handled;
        String wmId;
        // Cases that set handled to true return true at once; all others, including 49, are passed
        // to observer.
        switch (actionId) {
            case 12:
                // Closes the given window: with animation when it is on top, otherwise removed
                // silently from the stack.
                PrivateMessageWindow privateMessageWindow = (PrivateMessageWindow) actionParams.get(ParamKeys.MESSAGE_ID_14);
                if (this.windowController.getTopWindow() == privateMessageWindow) {
                    this.windowController.popWindow(true);
                } else {
                    this.windowController.removeWindow(privateMessageWindow, false);
                }
                handled = true;
                break;
            case 22:
                String columnId = (String) actionParams.get(ParamKeys.MESSAGE_ID_9);
                // The Boolean is unboxed, so a missing MESSAGE_ID_10 throws NullPointerException.
                boolean refresh = ((Boolean) actionParams.get(ParamKeys.MESSAGE_ID_10)).booleanValue();
                wmId = (String) actionParams.get(ParamKeys.MESSAGE_ID_15);
                // Column "0" is the message list: for example columnId "0" with refresh true calls
                // listProvider.load(wmId, true). Any other id goes to the column model, and a null
                // columnId throws here.
                if (columnId.equals("0")) {
                    this.listProvider.load(wmId, refresh);
                } else if (this.dataCache.hasCachedColumn(wmId, columnId)) {
                    if (refresh) {
                        // A refresh clears the cached column first so loadColumn starts again from
                        // empty.
                        this.dataCache.resetColumn(wmId, columnId, refresh);
                    }
                    this.dataCache.loadColumn(wmId, columnId, refresh);
                } else {
                    // Nothing cached yet: report loading and read the column from the database
                    this.dataCache.dispatchNotify(new ColumnNotifyItem(wmId, columnId, true, NotifyItem.State.LOADING));
                    // The query matches both wmId and colId; ColumnResultObserver receives the
                    // rows for the column model after the LOADING notice has gone out.
                    this.dataCache.database.query(new ColumnDef[]{ColumnTable.wmId, ColumnTable.colId}, new String[]{wmId, columnId}, new ColumnResultObserver(this.dataCache, wmId, columnId));
                }
                handled = true;
                break;
            case 43:
                String unfollowedWmId = (String) actionParams.get(ParamKeys.MESSAGE_ID_15);
                // Marks wmId as not subscribed in the follow model.
                this.followManager.setSubscribed(unfollowedWmId, false);
                handled = true;
                break;
            case 44:
                PrivateMessageWindow registeredWindow = (PrivateMessageWindow) actionParams.get(ParamKeys.MESSAGE_ID_14);
                // Keyed by the window's subscriberId; a second window with the same id replaces
                // the earlier entry.
                this.windowRefs.put(registeredWindow.subscriberId, new WeakReference(registeredWindow));
                handled = true;
                break;
            case 49:
                String closedWmId = (String) actionParams.get(ParamKeys.MESSAGE_ID_15);
                WeakReference windowRef = (WeakReference) this.windowRefs.get(closedWmId);
                PrivateMessageWindow closedWindow = windowRef == null ? null : (PrivateMessageWindow) windowRef.get();
                // Observers are removed only when the window is still alive; a collected window
                // leaves its map entry in place.
                if (closedWindow != null) {
                    this.listProvider.removeObserver(closedWindow);
                    this.dataCache.removeObserver(closedWindow);
                    this.homepageModel.removeObserver(closedWindow);
                    this.subscriptionManager.removeObserver(closedWindow);
                    this.followManager.removeObserver(closedWindow);
                    this.windowRefs.remove(closedWmId);
                }
                // Cached columns for this wmId are dropped even when the window is gone;
                // iterator.remove avoids ConcurrentModificationException while walking the key
                // set.
                Iterator it = this.dataCache.columnCache.keySet().iterator();
                while (it.hasNext()) {
                    if (StringUtils.equals(((ColumnKey) it.next()).wmId, closedWmId)) {
                        it.remove();
                    }
                }
                // Not marked handled, so observer also receives 49.
                handled = false;
                break;
            default:
                handled = false;
                break;
        }
        return handled ? true : this.observer.handleAction(actionId, actionParams, actionParams2);
    }

    @Override
    public final boolean onWindowKeyEvent(AbstractWindow window, int keyCode, KeyEvent keyEvent) {
        // Only back-key release is consumed; every other key, including back key-down, returns
        // false.
        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        // Exit happens only if a matching key-down was recorded; the release is consumed either
        // way.
        if (Utilities.isHaveKeyDownEvent) {
            onWindowExitEvent(true);
        }
        return true;
    }

    /**
     * No-op unless a live window is registered for wmId. Top padding is the status bar height
     * under an immersive status bar, else 0. When z is true the bottom padding is content height
     * minus i, so height 1800 and i 1200 give 600; otherwise it is 0.
     */
    public final void applyPadding(String wmId, boolean z, int i) {
        if (this.windowRefs.containsKey(wmId)) {
            PrivateMessageWindow window = (PrivateMessageWindow) ((WeakReference) this.windowRefs.get(wmId)).get();
            if (window != null) {
                int topPadding;
                if (Settings2.isImmersiveStatusBar()) {
                    topPadding = SystemUtil.getStatusBarHeight(window.getContext());
                } else {
                    topPadding = 0;
                }
                if (z) {
                    window.setPadding(0, topPadding, 0, Utilities.getWindowContentHeight(window.getContext()) - i);
                } else {
                    window.setPadding(0, topPadding, 0, 0);
                }
            }
        }
    }

    /**
     * True only for a registered, still-alive window whose isPrivateClosed is false; a missing or
     * collected window gives false.
     */
    public final boolean isReady(String wmId) {
        if (this.windowRefs.containsKey(wmId)) {
            PrivateMessageWindow window = (PrivateMessageWindow) ((WeakReference) this.windowRefs.get(wmId)).get();
            if (window != null) {
                return !window.isPrivateClosed;
            }
        }
        return false;
    }
}
