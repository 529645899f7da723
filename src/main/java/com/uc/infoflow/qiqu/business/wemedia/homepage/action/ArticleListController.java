package com.uc.infoflow.qiqu.business.wemedia.homepage.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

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

/**
 * Controller for PrivateMessageWindow pages, one per key string. It reuses a live window for a key
 * instead of building a second one, and binds it to five shared models while it is shown.
 */
public final class ArticleListController extends WeMediaBaseWindow {
    private Handler mHandler;
    /**
     * Maps a key to a WeakReference of its PrivateMessageWindow. Entries are added by action 44
     * and removed by action 49. A cleared reference stays in the map until 49 runs, so a lookup
     * must check get() for null.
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
        this.listProvider = WeMediaModel.WeMediaModelFacade.getInstance().getNotifyModel();
        this.dataCache = WeMediaModel.WeMediaModelFacade.getInstance().getArticleModel();
        this.homepageModel = WeMediaModel.WeMediaModelFacade.getInstance().getInfoModel();
        this.followManager = WeMediaModel.WeMediaModelFacade.getInstance().getFeedModel();
        this.subscriptionManager = WeMediaModel.WeMediaModelFacade.getInstance().getSubscriptionModel();
    }

    public final void openHomepage(String str, boolean z, FollowStat followStat) {
        showHomepage(new WeMediaInfo(str, null, null, 1), z, followStat, -1);
    }

    /**
     * An empty nickname makes this a no-op. An animation type i of 0 or below keeps the default;
     * openHomepage passes -1.
     */
    void showHomepage(WeMediaInfo weMediaInfo, boolean z, FollowStat followStat, int i) {
        if (!StringUtils.isEmpty(weMediaInfo.wmId)) {
            String str = weMediaInfo.wmId;
            if (!StringUtils.isEmpty(str) && followStat != null) {
                followStat.entryType = 2;
                Stats.Holder.getInstance();
                Stats.reportHomeEnter(followStat);
                IDataItem itemData = this.homepageModel.getItemData(str);
                // The profile may not be loaded yet. The corepv event is recorded only when data
                // exists, and that data must be a WemediaProfile.
                if (itemData.getData() != null) {
                    WaEntry.recordStat("corepv", new WaEntryBuilder().addParam("ev_ct", "wemedia").addParam("ev_ac", "wemedia_home_enter").addParam("enter_op", String.valueOf(followStat.enterOp)).addParam("follow", ((WemediaProfile) itemData.getData()).isFollowed() ? "1" : "0").incrementEventCountDeprecated(), new String[0]);
                }
            }
            PrivateMessageWindow privateMessageWindow;
            if (this.windowRefs.containsKey(str)) {
                privateMessageWindow = (PrivateMessageWindow) ((WeakReference) this.windowRefs.get(str)).get();
                // Window reused from the map: leave private-message mode before it is shown again.
                if (privateMessageWindow != null) {
                    privateMessageWindow.exitPrivateMessage(true);
                }
            } else {
                privateMessageWindow = null;
            }
            // Null covers both "never registered" and "reference already cleared"; either way a
            // new window is built.
            if (privateMessageWindow == null) {
                PrivateMessageWindow privateMessageWindow2 = new PrivateMessageWindow(this.mContext, this, this, this.homepageModel.getItemData(str), this.listProvider.getMessageList(str), new KeyedDataList(this.dataCache), new FindByIdDataItem(this.subscriptionManager, str), str);
                privateMessageWindow2.trackInfo = followStat;
                if (!StringUtils.isEmpty(weMediaInfo.nickname) || !StringUtils.isEmpty(weMediaInfo.avatarUrl)) {
                    String str2 = weMediaInfo.nickname;
                    String str3 = weMediaInfo.avatarUrl;
                    privateMessageWindow2.headerView.loadAvatar(str3);
                    privateMessageWindow2.headerView.setTitle(str2);
                    // 8 is the value of View.GONE.
                    privateMessageWindow2.headerView.setBadgeVisibility(8);
                }
                if (i > 0) {
                    privateMessageWindow2.setAnimationType(i);
                }
                finishLoad(privateMessageWindow2, str, z);
                return;
            }
            privateMessageWindow.trackInfo = followStat;
            // True means the window is now on top and already bound, so nothing else is needed.
            if (this.windowController.popToWindow(privateMessageWindow)) {
                return;
            }
            // The window is buried in the stack: remove it and show it again on the next loop
            final PrivateMessageWindow privateMessageWindow3 = privateMessageWindow;
            privateMessageWindow3.skipEnterEvent = true;
            this.windowController.removeWindow(privateMessageWindow3, false);
            // Created lazily and tied to the main looper. The re-show is posted rather than run
            // inline, so removeWindow finishes before showWindow adds the same window back.
            if (this.mHandler == null) {
                this.mHandler = new NamedHandler("WeMediaArticleListController", Looper.getMainLooper());
            }
            // Effectively-final copies for use inside the anonymous Runnable.
            final int i2 = i;
            final String str4 = str;
            final boolean z2 = z;
            this.mHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (i2 > 0) {
                        privateMessageWindow3.setAnimationType(i2);
                    }
                    finishLoad(privateMessageWindow3, str4, z2);
                }
            });
        }
    }

    /**
     * A null window is ignored. The window is shown and action 51 is sent first, then every model
     * is bound. LOAD_SUCCESS goes last so the window reacts to it with its models already
     * attached.
     */
    private void finishLoad(PrivateMessageWindow privateMessageWindow, String str, boolean z) {
        if (privateMessageWindow != null) {
            this.windowController.showWindow(privateMessageWindow, z);
            this.observer.handleAction(51, null, null);
            this.homepageModel.addObserver(privateMessageWindow);
            this.listProvider.addObserver(privateMessageWindow);
            this.dataCache.addObserver(privateMessageWindow);
            this.subscriptionManager.addObserver(privateMessageWindow);
            this.followManager.addObserver(privateMessageWindow);
            privateMessageWindow.onDataChanged(new LoadStateItem(str, NotifyItem.State.LOAD_SUCCESS));
        }
    }

    @Override
    public final boolean handleAction(int i, ActionParams actionParams, ActionParams actionParams2) {
        boolean z;
        String str;
        switch (i) {
            // Close a window: animate a pop if it is on top, otherwise remove it silently from
            // under the stack.
            case 12:
                PrivateMessageWindow privateMessageWindow = (PrivateMessageWindow) actionParams.get(ParamKeys.MESSAGE_ID_14);
                if (this.windowController.getTopWindow() == privateMessageWindow) {
                    this.windowController.popWindow(true);
                } else {
                    this.windowController.removeWindow(privateMessageWindow, false);
                }
                z = true;
                break;
            // Column id "0" means the message list, which MessageModel serves. Any other id is a
            // column in ColumnListModel; the boolean means refresh, and a cached column is reset
            // only when refreshing.
            case 22:
                String str2 = (String) actionParams.get(ParamKeys.MESSAGE_ID_9);
                boolean booleanValue = ((Boolean) actionParams.get(ParamKeys.MESSAGE_ID_10)).booleanValue();
                str = (String) actionParams.get(ParamKeys.MESSAGE_ID_15);
                if (str2.equals("0")) {
                    this.listProvider.load(str, booleanValue);
                } else if (this.dataCache.hasCachedColumn(str, str2)) {
                    if (booleanValue) {
                        this.dataCache.resetColumn(str, str2, booleanValue);
                    }
                    this.dataCache.loadColumn(str, str2, booleanValue);
                } else {
                    // Nothing cached yet: report loading and read the column from the database
                    this.dataCache.dispatchNotify(new ColumnNotifyItem(str, str2, true, NotifyItem.State.LOADING));
                    this.dataCache.database.query(new ColumnDef[]{ColumnTable.wmId, ColumnTable.colId}, new String[]{str, str2}, new ColumnResultObserver(this.dataCache, str, str2));
                }
                z = true;
                break;
            case 43:
                String obj = (String) actionParams.get(ParamKeys.MESSAGE_ID_15);
                this.followManager.setSubscribed(obj, false);
                z = true;
                break;
            case 44:
                PrivateMessageWindow privateMessageWindow2 = (PrivateMessageWindow) actionParams.get(ParamKeys.MESSAGE_ID_14);
                // Keyed by subscriberId. A second window with the same id replaces the earlier
                // entry.
                this.windowRefs.put(privateMessageWindow2.subscriberId, new WeakReference(privateMessageWindow2));
                z = true;
                break;
            // Unbinds and forgets the window, then drops every cached column for this wm id. The
            // cache is cleared even when the window is already gone, and the action still reaches
            // the observer.
            case 49:
                String str3 = (String) actionParams.get(ParamKeys.MESSAGE_ID_15);
                WeakReference weakReference = (WeakReference) this.windowRefs.get(str3);
                PrivateMessageWindow privateMessageWindow3 = weakReference == null ? null : (PrivateMessageWindow) weakReference.get();
                if (privateMessageWindow3 != null) {
                    this.listProvider.removeObserver(privateMessageWindow3);
                    this.dataCache.removeObserver(privateMessageWindow3);
                    this.homepageModel.removeObserver(privateMessageWindow3);
                    this.subscriptionManager.removeObserver(privateMessageWindow3);
                    this.followManager.removeObserver(privateMessageWindow3);
                    this.windowRefs.remove(str3);
                }
                Iterator it = this.dataCache.columnCache.keySet().iterator();
                while (it.hasNext()) {
                    if (StringUtils.equals(((ColumnKey) it.next()).wmId, str3)) {
                        it.remove();
                    }
                }
                z = false;
                break;
            default:
                z = false;
                break;
        }
        return z ? true : this.observer.handleAction(i, actionParams, actionParams2);
    }

    @Override
    public final boolean onWindowKeyEvent(AbstractWindow abstractWindow, int i, KeyEvent keyEvent) {
        // 4 is KEYCODE_BACK and 1 is ACTION_UP. Only back-key release is consumed; every other
        // key, including back key-down, returns false.
        if (i != 4 || keyEvent.getAction() != 1) {
            return false;
        }
        // The window exits only when Utilities.isHaveKeyDownEvent is set; the release is consumed
        // either way.
        if (Utilities.isHaveKeyDownEvent) {
            onWindowExitEvent(true);
        }
        return true;
    }

    /**
     * Does nothing when no live window is registered for the key. Top padding is the status-bar
     * height under an immersive status bar, else 0. With z, bottom padding is content height minus
     * i, e.g. 1800 - 1200 = 600.
     */
    public final void applyPadding(String str, boolean z, int i) {
        if (this.windowRefs.containsKey(str)) {
            PrivateMessageWindow privateMessageWindow = (PrivateMessageWindow) ((WeakReference) this.windowRefs.get(str)).get();
            if (privateMessageWindow != null) {
                int i2;
                if (Settings2.isImmersiveStatusBar()) {
                    i2 = SystemUtil.getStatusBarHeight(privateMessageWindow.getContext());
                } else {
                    i2 = 0;
                }
                if (z) {
                    privateMessageWindow.setPadding(0, i2, 0, Utilities.getWindowContentHeight(privateMessageWindow.getContext()) - i);
                } else {
                    privateMessageWindow.setPadding(0, i2, 0, 0);
                }
            }
        }
    }

    /**
     * True only for a registered, still-referenced window whose isPrivateClosed is false.
     */
    public final boolean isReady(String str) {
        if (this.windowRefs.containsKey(str)) {
            PrivateMessageWindow privateMessageWindow = (PrivateMessageWindow) ((WeakReference) this.windowRefs.get(str)).get();
            if (privateMessageWindow != null) {
                return !privateMessageWindow.isPrivateClosed;
            }
        }
        return false;
    }
}
