/*
 * Caches author profiles by author id, fills them from the local subscriber table or a front-page
 * network request, and reports progress as LoadStateItem notifications. loadItems serves the
 * in-memory copy at once and refetches it after 300 seconds; a miss first queries the database,
 * with AuthorDataObserver taking the rows. Subscription changes arriving through onDataChanged
 * update both the cached profile and the stored follow flag.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.base.system.SystemUtil;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.DatabaseHelper;
import com.uc.framework.database.QueryTask;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaProfile;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.SubscriberInfoTable;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.WeMediaDbConfig;
import com.uc.infoflow.qiqu.business.wemedia.config.WeMediaRequestBuilder;
import com.uc.infoflow.qiqu.business.wemedia.follow.SubscribeNotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataItem;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModelHelper;

import java.util.HashMap;
import java.util.Map;

public final class HomepageModel extends BaseModel implements DataObserver {
    /**
     * Profiles keyed by author id; onDataChanged casts each value to WemediaProfile.
     */
    public Map itemsById = new HashMap();
    /**
     * Load time per author in whole seconds, read as Integer by isStale; an author missing here
     * counts as stale.
     */
    Map lastLoadTimes = new HashMap();
    private Observer loadObserver;
    public DatabaseHelper database;
    private WeMediaModelHelper requestParams = new WeMediaModelHelper();

    public HomepageModel() {
        WeMediaDbConfig weMediaDbConfig = WeMediaDbConfig.WeMediaDbConfigHolder.getInstance();
        database = new DatabaseHelper(weMediaDbConfig.database, new SubscriberInfoTable(), weMediaDbConfig.defaultExecutor, weMediaDbConfig.postExecutor);
        loadObserver = new RecentAuthorObserver(this);
    }

    public final void loadItems(String wmId) {
        // Cached: success is reported before any refetch, and a refetch only happens past the
        // 300-second window.
        if (itemsById.containsKey(wmId)) {
            notifySuccess(wmId);
            if (isStale(wmId)) {
                fetchPage(wmId);
            }
        } else {
            // Miss: LOADING goes out before the query task runs on the helper's executor with the
            // author id as its only selection argument.
            notifyLoading(wmId);
            DatabaseHelper databaseHelper = database;
            AuthorDataObserver observer = new AuthorDataObserver(this, wmId);
            String[] selectionArgs = new String[]{wmId};
            databaseHelper.executor.execute(new QueryTask(databaseHelper, selectionArgs, observer));
        }
    }

    public final IDataItem getItemData(String wmId) {
        return new CachedDataItem(this, wmId);
    }

    @Override
    public final void onDataChanged(NotifyItem notifyItem) {
        if (notifyItem instanceof SubscribeNotifyItem) {
            SubscribeNotifyItem subscribeNotifyItem = (SubscribeNotifyItem) notifyItem;
            String str = subscribeNotifyItem.sourceId;
            // The subscription flag is kept as 1 or 0, matching the followed field and the
            // isFollowed column.
            int i = subscribeNotifyItem.subscribed ? 1 : 0;
            if (itemsById.containsKey(str)) {
                ((WemediaProfile) itemsById.get(str)).followed = i;
                notifySuccess(str);
            }
            // The stored flag is written even when the profile is not cached, so a later database
            // load sees the new state.
            database.update(new ColumnDef[]{SubscriberInfoTable.isFollowed}, new String[]{String.valueOf(i)}, str);
        }
    }

    // Stale when never loaded or loaded more than 300 seconds ago
    final boolean isStale(String wmId) {
        if (!lastLoadTimes.containsKey(wmId)) {
            return true;
        }
        // Example: loaded at 1000 s and now 1301 s gives 301 > 300, so stale; at 1300 s it is
        // still fresh.
        return SystemUtil.getCurrentTimeSeconds() - ((Integer) lastLoadTimes.get(wmId)).intValue() > 300;
    }

    final void notifySuccess(String wmId) {
        dispatchNotify(new LoadStateItem(wmId, NotifyItem.State.LOAD_SUCCESS));
    }

    private void notifyLoading(String wmId) {
        dispatchNotify(new LoadStateItem(wmId, NotifyItem.State.LOADING));
    }

    final void fetchPage(String wmId) {
        // LOADING precedes the request, so any response notification follows it.
        notifyLoading(wmId);
        WeMediaModelHelper weMediaModelHelper = requestParams;
        Observer observer = loadObserver;
        WeMediaRequestBuilder weMediaRequestBuilder = new WeMediaRequestBuilder();
        // The path is wemedias/<wmId>/frontpage; addArgs attaches the author id, which observers
        // in this package read back from their args list.
        RequestBuilder addArgs = weMediaRequestBuilder.appendToUrl("wemedias/").appendToUrl(wmId).appendToUrl("/frontpage").addArgs(wmId);
        addArgs.mMethod = "GET";
        // The front page is the author's detail (profile and follow state), as the load observer
        // reads it.
        addArgs.mBytesConverter = weMediaModelHelper.tagConverter;
        // With the switch on, the request asks for the encoded form and sets the helper's decoder
        // to read it.
        if (WeMediaModelHelper.isUcParamEnabled("wm_subinfo_switch")) {
            weMediaRequestBuilder.addParam("enc", WeMediaModelHelper.ENABLED_VALUE).mDecoder = weMediaModelHelper.decoder;
        }
        weMediaRequestBuilder.build().execute(observer);
    }
}
