/*
 * Keeps the subscribed accounts as a list of Conversation sorted by PosComparator, backed by a
 * SubscriberTable ordered by its pos column and by server requests. loadData chooses between
 * reading the table, a first server load, a refresh from the top when stale, or replaying the held
 * list to the table observer. fetchPage either asks for entries from the first pos or pages older
 * ones below the last pos. SubscriberListObserver calls back into removeById, reset and
 * onListChanged. onListChanged re-sorts the list, saves its first entry as ownAccount in
 * DeviceStore and notifies listeners. Subscribe and unsubscribe notices arrive through
 * onDataChanged.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.DaoObserver;
import com.uc.framework.database.DatabaseHelper;
import com.uc.framework.database.sql.OrderByClause;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.infoflow.qiqu.business.wemedia.bean.Conversation;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaProfile;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.SubscriberTable;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.WeMediaDbConfig;
import com.uc.infoflow.qiqu.business.wemedia.config.WeMediaRequestBuilder;
import com.uc.infoflow.qiqu.business.wemedia.config.WeMediaTag;
import com.uc.infoflow.qiqu.business.wemedia.follow.SubscribeNotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.HomepageModel;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataList;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModel;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModelHelper;
import com.uc.model.DeviceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class WeMediaSubscriptionModel extends BaseModel implements DataObserver {

    /**
     * Created empty in the constructor; most methods here read it without a null check. It is
     * public and changed by the observers as well as by this class.
     */
    public List subscriptions;
    /**
     * Restored from DeviceStore when built, or else set to the built-in default. onListChanged
     * replaces it with the first sorted entry each time the list is non-empty.
     */
    Conversation ownAccount;
    WeMediaModelHelper dataLoader;
    public DatabaseHelper dbTable;
    private Comparator posComparator;

    /**
     * Cleared by loadData when it sends the first server load, and by onInitialLoadStarted.
     */
    boolean pendingFirstLoad = true;
    /** Set when server data arrived that the table does not hold yet. */
    private boolean dbDirty;

    Observer initialObserver;

    private Observer latestPageObserver;
    private Observer morePageObserver;
    private DaoObserver dbObserver;

    @Override
    public final void onDataChanged(NotifyItem item) {
        if (item instanceof SubscribeNotifyItem) {
            SubscribeNotifyItem subscribeItem = (SubscribeNotifyItem) item;
            if (subscribeItem.subscribed) {
                fetchPage(true);
            } else {
                removeById(subscribeItem.sourceId);
                dbTable.deleteByKeysAsync(subscribeItem.sourceId);
                onListChanged(null);
            }
        }
    }

    public final Conversation findById(String wemediaId) {
        // An empty or null id returns null without scanning; otherwise the first entry with an
        // equal id is returned.
        if (!StringUtils.isEmpty(wemediaId)) {
            for (Object item : subscriptions) {
                Conversation conversation = (Conversation) item;
                if (StringUtils.equals(wemediaId, conversation.wmId)) {
                    return conversation;
                }
            }
        }
        return null;
    }

    public final void refresh() {
        // Listeners are notified of the empty list before the fetch. With the list empty,
        // getFirstPos gives -1 for the request.
        reset(true, true);
        fetchPage(true);
    }

    /**
     * The held list is always cleared; clearing the table and notifying are each optional.
     * SubscriberListObserver passes false for both, because it rewrites the table and notifies
     * itself.
     */
    final void reset(boolean clearDb, boolean notify) {
        if (subscriptions != null) {
            subscriptions.clear();
        }
        if (clearDb) {
            dbTable.clearAsync();
        }
        if (notify) {
            onListChanged(null);
        }
    }

    // the list counts as stale five minutes after the last refresh from the top
    static boolean isStale() {
        // The stamp is written by fetchPage when it sends loadSubscribers, not when a response
        // arrives. For example, with a stamp at t, time t+300000 is not stale and t+300001 is.
        return (System.currentTimeMillis() - DeviceStore.getLongValueDefault("E37A0B99B8590C48347862A64A8330E6")) > 300000;
    }

    public WeMediaSubscriptionModel() {
        subscriptions = new ArrayList();
        posComparator = new PosComparator(this);
        dbObserver = new ListResultObserver(this);
        latestPageObserver = new SubscriberListObserver(this);
        morePageObserver = new SubscriptionsObserver(this);
        initialObserver = new SubscribeObserver(this);
        dataLoader = new WeMediaModelHelper();

        // The saved account is used only when both its id and name are non-empty. Otherwise the
        // default is built and saved.
        String accountName = DeviceStore.getStringValue("15DA67F45A2F7EF7C37CEA3F9BD08F0C");
        String accountId = DeviceStore.getStringValue("1E6C0F8B16ECC1D07B97304FCE68B4C4");
        String accountArticle = DeviceStore.getStringValue("836730ADAE23CCC3D6B981479124D30D");
        String accountAvatar = DeviceStore.getStringValue("B9EA4EDAF99C9A64A80B80A4C0546AA5");
        long accountTime = DeviceStore.getLongValueDefault("8347459BB598A7143B84420EFD424598");
        boolean hasOwnAccount = false;
        if (!StringUtils.isEmpty(accountId) && !StringUtils.isEmpty(accountName)) {
            Conversation savedAccount = new Conversation();
            savedAccount.wmName = accountName;
            savedAccount.wmId = accountId;
            savedAccount.latestArticleTitle = accountArticle;
            savedAccount.avatarUrl = accountAvatar;
            savedAccount.latestMsgTime = accountTime;
            ownAccount = savedAccount;
            hasOwnAccount = true;
        }
        if (!hasOwnAccount) {
            createDefaultAccount();
        }

        WeMediaDbConfig config = WeMediaDbConfig.WeMediaDbConfigHolder.getInstance();
        // Table queries come back ordered by the pos column, matching the sort applied to the held
        // list.
        DatabaseHelper helper = new DatabaseHelper(config.database, new SubscriberTable(), config.defaultExecutor, config.postExecutor);
        helper.where = new OrderByClause(
            new ColumnDef[]{SubscriberTable.posColumn},
            new Boolean[]{false}
        );
        dbTable = helper;
    }

    private void createDefaultAccount() {
        // Uses the current time as the message time and persists the account at once, so the next
        // construction restores it from DeviceStore.
        Conversation defaultAccount = new Conversation();
        defaultAccount.wmName = "订阅助手";
        defaultAccount.wmId = "99ab29addff64921a30655a4e8a5fa29";
        defaultAccount.latestArticleTitle = "Acme订阅号官方账号。可反馈使用意见与建议，获取平台信息";
        defaultAccount.avatarUrl = "http://image.example/s/wemedia/s/upload/1604191006e34eae01d9ed9704d122414d1b7fee2e";
        defaultAccount.latestMsgTime = System.currentTimeMillis();
        ownAccount = defaultAccount;
        saveOwnAccount();
    }

    private void saveOwnAccount() {
        if (ownAccount != null) {
            DeviceStore.setStringValue("15DA67F45A2F7EF7C37CEA3F9BD08F0C", ownAccount.wmName);
            DeviceStore.setStringValue("1E6C0F8B16ECC1D07B97304FCE68B4C4", ownAccount.wmId);
            DeviceStore.setStringValue("836730ADAE23CCC3D6B981479124D30D", ownAccount.latestArticleTitle);
            DeviceStore.setStringValue("B9EA4EDAF99C9A64A80B80A4C0546AA5", ownAccount.avatarUrl);
            DeviceStore.setLongValue("8347459BB598A7143B84420EFD424598", ownAccount.latestMsgTime);
        }
    }

    /**
     * True for either of two fixed ids, one of them the default account's id; null gives false.
     */
    public static boolean isSystemAccount(Conversation conversation) {
        return conversation != null &&
               ("99ab29addff64921a30655a4e8a5fa29".equals(conversation.wmId) ||
                "18b01a903acc4670bd6e794eedb98014".equals(conversation.wmId));
    }

    final long getFirstPos() {
        // -1 marks an empty list, the same value fetchPage tests against and
        // SubscriberListObserver falls back to.
        if (subscriptions.isEmpty()) {
            return -1L;
        }
        return ((Conversation) subscriptions.get(0)).pos;
    }

    final long getLastPos() {
        if (subscriptions.isEmpty()) {
            return -1L;
        }
        return ((Conversation) subscriptions.get(subscriptions.size() - 1)).pos;
    }

    public final void loadData() {
        // Only an empty list goes to the table. A non-empty one gets a single first load with -1
        // as its pos and initialObserver. The flag is cleared at once, so a second call does not
        // send it again. After that, a stale list is fetched from the top. A fresh list is handed
        // straight to the table observer with no I/O.
        if (subscriptions.isEmpty()) {
            dbTable.queryAllAsync(dbObserver);
        } else if (pendingFirstLoad) {
            long firstPos = -1L;
            dataLoader.loadSubscribers(firstPos, initialObserver);
            pendingFirstLoad = false;
        } else if (isStale()) {
            fetchPage(true);
        } else {
            dbObserver.onResult(subscriptions);
        }
    }

    public final void fetchPage(boolean fromTop) {
        // Both ends are read before the branch. An empty list gives -1 for each.
        long firstPos = getFirstPos();
        long lastPos = getLastPos();
        if (fromTop) {
            dataLoader.loadSubscribers(firstPos, latestPageObserver);
            DeviceStore.setLongValue("E37A0B99B8590C48347862A64A8330E6", System.currentTimeMillis());
        } else if (lastPos >= 0) {
            WeMediaRequestBuilder request = new WeMediaRequestBuilder();
            RequestBuilder builder = request.appendToUrl("users/subscribers").addLongParam("max_pos", lastPos)
                    .addArgs(Long.valueOf(lastPos)).addIntParam("size", 15).addIntParam("fetch_msg", 1);
            builder.mTag = new WeMediaTag(WeMediaTag.Type.SubscriberList, false);
            builder.mMethod = "GET";
            builder.mBytesConverter = dataLoader.subscriberConverter;
            // the server only encodes the list when the switch is on
            if (WeMediaModelHelper.isUcParamEnabled("wm_sublist_encode_switch")) {
                request.addParam("enc", WeMediaModelHelper.ENABLED_VALUE).mDecoder = dataLoader.decoder;
            }
            request.build().send(morePageObserver);
        } else {
            dataLoader.loadSubscribers(firstPos, latestPageObserver);
            DeviceStore.setLongValue("E37A0B99B8590C48347862A64A8330E6", System.currentTimeMillis());
        }
    }

    final boolean removeById(String wmId) {
        // Removes every entry with the id, not only the first, and reports whether any went. An
        // empty id removes nothing and returns false.
        boolean removed = false;
        if (!StringUtils.isEmpty(wmId)) {
            Iterator iterator = subscriptions.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    if (StringUtils.equals(((Conversation) iterator.next()).wmId, wmId)) {
                        iterator.remove();
                        removed = true;
                    }
                }
            }
        }
        return removed;
    }

    public final void onListChanged(NotifyItem item) {
        // Sorted first so index 0 is the entry the comparator puts first before it becomes
        // ownAccount. An empty list keeps the current ownAccount and builds the default only when
        // there is none.
        Collections.sort(subscriptions, posComparator);
        if (subscriptions.isEmpty() || subscriptions.get(0) == null) {
            if (ownAccount == null) {
                createDefaultAccount();
            }
        } else {
            ownAccount = (Conversation) subscriptions.get(0);
            saveOwnAccount();
        }
        super.dispatchNotify(item);
    }

    /** The first load from the server has been sent; later loads refresh only when stale. */
    static void onInitialLoadStarted(WeMediaSubscriptionModel model) {
        model.pendingFirstLoad = false;
    }

    final void setDbDirty(boolean dirty) {
        dbDirty = dirty;
    }

    /**
     * Replaces the held list with items (sorted by pos when asked) and, when writeDb is set and
     * the data is dirty, rewrites the table with them.
     */
    final void updateDb(List items, boolean writeDb, boolean sort) {
        subscriptions.clear();
        subscriptions.addAll(items);
        if (sort) {
            Collections.sort(subscriptions, posComparator);
        }
        if (writeDb && dbDirty) {
            dbTable.clearAsync();
            dbTable.insertListAsync(new ArrayList(items));
            dbDirty = false;
        }
    }

    /** Drops the held entries whose ids come again in items; true when any was dropped. */
    static boolean mergeSubscriptions(WeMediaSubscriptionModel model, List items) {
        // The compound or keeps going through every item instead of stopping at the first removal.
        boolean changed = false;
        for (Object item : items) {
            changed |= model.removeById(((Conversation) item).wmId);
        }
        return changed;
    }

    /** Adds items to the held list, after its entries when append is set, else before them. */
    static void applySubscriptions(WeMediaSubscriptionModel model, List items, boolean append, boolean sort) {
        // With append false, the items go in at index 0 in their own order, and sort then reorders
        // the whole list.
        model.subscriptions.addAll(append ? model.subscriptions.size() : 0, items);
        if (sort) {
            Collections.sort(model.subscriptions, model.posComparator);
        }
    }

    /** Rewrites the table with the first 25 held entries, as many as it keeps. */
    static void refreshList(WeMediaSubscriptionModel model) {
        model.dbTable.clearAsync();
        int count = Math.min(25, model.subscriptions.size());
        // Copied out of the live list before the insert. With 30 held, entries 0 to 24 are
        // written.
        model.dbTable.insertListAsync(new ArrayList(model.subscriptions.subList(0, count)));
    }

    /** Marks the cached author profiles of every subscription as followed. */
    final void updateFollowStatus() {
        HomepageModel profiles = WeMediaModel.WeMediaModelFacade.getInstance().getInfoModel();
        for (Object item : subscriptions) {
            // Subscriptions with no cached profile are skipped.
            WemediaProfile profile = (WemediaProfile) profiles.itemsById.get(((Conversation) item).wmId);
            if (profile != null) {
                profile.followed = 1;
            }
        }
    }

    public final IDataList createDataList() {
        // A new wrapper on each call, all backed by this same model.
        return new SubscribeDataList(this);
    }
}
