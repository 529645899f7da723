/*
 * Caches the articles of each author's column in memory, keyed by author and column id, and loads
 * them page by page from the network. loadColumn chooses between a first-page request and a
 * next-page request anchored at the last cached article's pos. The observers append results to the
 * cached list, then call notifyLoadSuccess or notifyLoadError, which publish ColumnNotifyItem
 * events through dispatchNotify. ColumnResultObserver feeds a database read of a column into the
 * same cache.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.DatabaseHelper;
import com.uc.framework.database.sql.OrderByClause;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.infoflow.qiqu.business.wemedia.bean.Article2;
import com.uc.infoflow.qiqu.business.wemedia.bean.ColumnKey;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.ColumnTable;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.WeMediaDbConfig;
import com.uc.infoflow.qiqu.business.wemedia.config.WeMediaRequestBuilder;
import com.uc.infoflow.qiqu.business.wemedia.config.WeMediaTag;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModelHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ColumnListModel extends BaseModel {
    /**
     * Shared observer for every first-page request; each next-page request gets its own
     * ColumnPageObserver carrying its anchor pos.
     */
    private Observer pageObserver = new ListSaveObserver(this);
    /**
     * Maps a ColumnKey to the list of cached Article2 in the order received; lists are created
     * lazily by getOrCreateList and stay in the map even when cleared.
     */
    public Map columnCache = new HashMap();
    private WeMediaModelHelper columnModel = new WeMediaModelHelper();
    public DatabaseHelper database;

    /**
     * Static so observers in this package can report a failed request for a column; firstPage
     * tells listeners which kind of load failed.
     */
    static void notifyLoadError(ColumnListModel model, String wmId, String columnId, boolean firstPage) {
        model.dispatchNotify(new ColumnNotifyItem(wmId, columnId, firstPage, NotifyItem.State.LOAD_ERROR));
    }

    public ColumnListModel() {
        WeMediaDbConfig weMediaDbConfig = WeMediaDbConfig.WeMediaDbConfigHolder.getInstance();
        this.database = new DatabaseHelper(weMediaDbConfig.database, new ColumnTable(), weMediaDbConfig.defaultExecutor, weMediaDbConfig.postExecutor);
        // Queries through this helper are ordered by ColumnTable.pos.
        this.database.where = new OrderByClause(new ColumnDef[]{ColumnTable.pos}, new Boolean[]{Boolean.valueOf(false)});
    }

    /**
     * True only when a list exists for the pair and holds at least one article; an emptied list
     * counts as not cached.
     */
    public final boolean hasCachedColumn(String wmId, String columnId) {
        ColumnKey key = ColumnKey.of(wmId, columnId);
        List list = (List) this.columnCache.get(key);
        return list != null && !list.isEmpty();
    }

    /**
     * The status compares the whole cached list, not just the newest page, with one page size: a
     * first page of 15 and a second of 5 give 20 cached items, so status 1 is still sent.
     */
    public final void notifyLoadSuccess(String wmId, String columnId, boolean firstPage) {
        ColumnKey columnKey = ColumnKey.of(wmId, columnId);
        List list = (List) this.columnCache.get(columnKey);
        // A page holds 15 items; fewer cached items are reported with status 2, otherwise 1.
        if ((list == null ? 0 : list.size()) < 15) {
            dispatchNotify(new ColumnNotifyItem(wmId, columnId, firstPage, 2, NotifyItem.State.LOAD_SUCCESS));
        } else {
            dispatchNotify(new ColumnNotifyItem(wmId, columnId, firstPage, 1, NotifyItem.State.LOAD_SUCCESS));
        }
    }

    /** Empties the cached column so that its next first page starts the list again. */
    public final void resetColumn(String wmId, String columnId, boolean firstPage) {
        List list = (List) this.columnCache.get(ColumnKey.of(wmId, columnId));
        // Clearing keeps the list object in the map, so hasCachedColumn turns false while
        // getOrCreateList later returns this same list.
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Returns the cached list for the key, creating and storing an empty one on first use so
     * callers can append to it directly.
     */
    final List getOrCreateList(ColumnKey columnKey) {
        List list = (List) this.columnCache.get(columnKey);
        if (list == null) {
            list = new ArrayList();
            this.columnCache.put(columnKey, list);
        }
        return list;
    }

    /**
     * Asks for the first page when firstPage is set, when nothing is cached, or when the last
     * cached pos is zero or less, since such a pos cannot act as max_pos.
     */
    public final void loadColumn(String wmId, String columnId, boolean firstPage) {
        Article2 lastArticle;
        ColumnKey key = ColumnKey.of(wmId, columnId);
        List list = (List) this.columnCache.get(key);
        // A missing or empty list leaves no anchor article, which forces a first-page request
        // below.
        if (list == null || list.size() <= 0) {
            lastArticle = null;
        } else {
            lastArticle = (Article2) list.get(list.size() - 1);
        }
        if (firstPage || lastArticle == null || lastArticle.pos <= 0) {
            WeMediaModelHelper modelHelper = this.columnModel;
            Observer observer = this.pageObserver;
            WeMediaRequestBuilder requestBuilder = new WeMediaRequestBuilder();
            // Builds the path wemedias/<wmId>/columns/<columnId>; the same two ids go into args so
            // the observer can rebuild the cache key from the reply.
            requestBuilder.appendToUrl("wemedias/").appendToUrl(wmId).appendToUrl("/columns/" + columnId);
            requestBuilder.addIntParam("size", 15);
            RequestBuilder request = requestBuilder.addArgs(wmId).addArgs(columnId);
            // The tag's last flag marks a first-page request, and the shared pageObserver receives
            // the reply.
            request.mTag = new WeMediaTag(WeMediaTag.Type.SpecialMessage, wmId, columnId, true);
            request.mMethod = "GET";
            request.mBytesConverter = modelHelper.articleConverter;
            // With the wm_column_encode_switch parameter on, the request adds the enc parameter
            // and sets the helper's decoder to read the reply.
            if (WeMediaModelHelper.isUcParamEnabled("wm_column_encode_switch")) {
                requestBuilder.addParam("enc", WeMediaModelHelper.ENABLED_VALUE).mDecoder = modelHelper.decoder;
            }
            requestBuilder.build().addObserver(observer);
            // Listeners learn that a first-page load started; returning here keeps a next-page
            // request from also being sent.
            dispatchNotify(new ColumnNotifyItem(wmId, columnId, true, NotifyItem.State.LOADING));
            return;
        }
        WeMediaModelHelper modelHelper2 = this.columnModel;
        long maxPos = lastArticle.pos;
        // The observer remembers the anchor pos so that a reply which no longer matches the last
        // cached article is dropped.
        Observer columnPageObserver = new ColumnPageObserver(this, lastArticle.pos);
        WeMediaRequestBuilder requestBuilder2 = new WeMediaRequestBuilder();
        requestBuilder2.appendToUrl("wemedias/").appendToUrl(wmId).appendToUrl("/columns/" + columnId);
        requestBuilder2.addIntParam("size", 15);
        // For a cached list ending at pos 1200, the request sends max_pos=1200 with size=15.
        requestBuilder2.addLongParam("max_pos", maxPos);
        RequestBuilder request2 = requestBuilder2.addArgs(wmId).addArgs(columnId);
        request2.mTag = new WeMediaTag(WeMediaTag.Type.SpecialMessage, wmId, columnId, false);
        request2.mMethod = "GET";
        request2.mBytesConverter = modelHelper2.articleConverter;
        if (WeMediaModelHelper.isUcParamEnabled("wm_column_encode_switch")) {
            requestBuilder2.addParam("enc", WeMediaModelHelper.ENABLED_VALUE).mDecoder = modelHelper2.decoder;
        }
        requestBuilder2.build().addObserver(columnPageObserver);
        // The loading notice carries firstPage false, matching the tag above.
        dispatchNotify(new ColumnNotifyItem(wmId, columnId, false, NotifyItem.State.LOADING));
    }
}
