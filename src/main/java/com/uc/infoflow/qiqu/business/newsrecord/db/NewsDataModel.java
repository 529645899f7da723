/*
 * Holds the in-memory list of read-news items that mirrors the newsDataRecord table. Building the
 * model starts an async query whose observer merges and trims the rows and answers the callbacks
 * queued by requestItems; after that, requests are answered at once. deleteItems removes items
 * from memory and from the table, and each change is broadcast as NEWS_RECORD_CHANGED.
 */
package com.uc.infoflow.qiqu.business.newsrecord.db;

import android.text.TextUtils;

import com.uc.application.infoflow.model.articlemodel.parser.ArticleFactory;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.DatabaseHelper;
import com.uc.framework.database.sql.OrderByClause;
import com.uc.infoflow.qiqu.business.config.BusinessCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class NewsDataModel {
    /**
     * Ordered newest first once a load has merged into it, since mergeItems sorts with
     * TimeDescComparator.
     */
    public List items = new ArrayList();
    List pendingCallbacks = new ArrayList();
    public DatabaseHelper dataBase;
    boolean loaded;

    public NewsDataModel() {
        ColumnDef[] orderColumns = new ColumnDef[]{NewsDataRecordTable.readTimeColumn};
        Boolean[] ascending = new Boolean[]{false};
        OrderByClause orderBy = new OrderByClause(orderColumns, ascending);
        BusinessCore core = BusinessCore.CoreHolder.getInstance();
        DatabaseHelper helper = new DatabaseHelper(core.database, new NewsDataRecordTable(), core.primaryExecutor, core.secondaryExecutor);
        helper.where = orderBy;
        this.dataBase = helper;
        // The load starts as soon as the model is built, and loaded stays false until
        // NewsDataLoadObserver finishes.
        this.dataBase.queryAllAsync(new NewsDataLoadObserver(this));
    }

    public final void requestItems(IOnGetCallback callback) {
        if (this.loaded) {
            // Answers with a copy and broadcasts the count on every call.
            callback.onResult(new ArrayList(this.items));
            this.notifyDataChanged();
        } else if (!this.pendingCallbacks.contains(callback)) {
            // answered once the database load has finished
            this.pendingCallbacks.add(callback);
        }

    }

    public final void deleteItems(List removed) {
        if (removed != null && removed.size() > 0) {
            ArrayList keys = new ArrayList();
            Iterator iterator = removed.iterator();

            while (iterator.hasNext()) {
                NewsItem item = (NewsItem) iterator.next();
                // Items without an article give no key, so they leave memory but stay in the
                // table.
                if (item.article != null) {
                    keys.add(new String[]{item.article.getId()});
                }
            }

            // NewsItem does not override equals, so only the same instances are removed.
            this.items.removeAll(removed);
            this.notifyDataChanged();
            this.dataBase.applyByKeys(new ColumnDef[]{NewsDataRecordTable.newsIdColumn}, keys);
        }
    }

    // keeps at most 100 records, deleting the rest
    final void trimItems(List current) {
        if (current != null && current.size() > 0) {
            ArrayList overflow = new ArrayList();

            // Collects from the end down to index 100: with 130 items, indices 129 to 100, which
            // are the last 30.
            for (int i = current.size() - 1; i >= 100; --i) {
                overflow.add((NewsItem) current.get(i));
            }

            if (overflow.size() > 0) {
                current.removeAll(overflow);
                this.deleteItems(overflow);
            }
        }
    }

    // merges loaded items into the current list, keeping one item per id, sorted by time
    final List mergeItems(List current, List loadedItems) {
        ArrayList replaced = new ArrayList();
        ArrayList duplicates = new ArrayList();
        Iterator iterator = loadedItems.iterator();

        while (iterator.hasNext()) {
            NewsItem item = (NewsItem) iterator.next();
            int index;
            // For an id already present, the smaller addTime wins: with current at 500 and loaded
            // at 300, the current item is dropped and the loaded one is added; a loaded item at
            // 700 or 500 is discarded.
            if ((index = indexOfItem(current, item.article.getId())) >= 0) {
                NewsItem existing = (NewsItem) current.get(index);
                if (item.addTime < existing.addTime) {
                    replaced.add(existing);
                } else {
                    duplicates.add(item);
                }
            }
        }

        // Both lists are changed in place and current is returned; ids repeated within loadedItems
        // are not checked against each other.
        current.removeAll(replaced);
        loadedItems.removeAll(duplicates);
        current.addAll(loadedItems);
        Collections.sort(current, new TimeDescComparator(this));
        return current;
    }

    public static int indexOfItem(List list, String id) {
        int result = -1;
        // Returns -1 for an empty id or an empty or null list; every item in the list must have an
        // article.
        if (!TextUtils.isEmpty(id) && list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); ++i) {
                if (id.equals(((NewsItem) list.get(i)).article.getId())) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    static List toNewsItems(List records) {
        ArrayList result = new ArrayList();
        Iterator iterator = records.iterator();

        while (iterator.hasNext()) {
            NewsDataRecord record;
            NewsItem item;
            if ((item = toNewsItem(record = (NewsDataRecord) iterator.next())) != null) {
                result.add(item);
            }
        }

        return result;
    }

    private static NewsItem toNewsItem(NewsDataRecord record) {
        try {
            BaseChannelArticle parsed;
            // A null or non-Article result for the card style, or any exception, yields null, and
            // toNewsItems drops that row.
            if ((parsed = ArticleFactory.createArticle(record.cardStyle)) != null && parsed instanceof Article) {
                NewsItem item;
                (item = new NewsItem((Article) parsed)).article.convertFrom(record);
                // A null readTime throws here on unboxing, so such a row is dropped too.
                item.addTime = record.readTime.longValue();
                item.showType = record.showType;
                return item;
            }
        } catch (Exception e) {
        }

        return null;
    }

    public final void notifyDataChanged() {
        NotificationEvent event;
        (event = NotificationEvent.obtain(NotificationIds.NEWS_RECORD_CHANGED)).intArg = this.items == null ? 0 : this.items.size();
        NotificationCenter.getInstance().notify(event);
    }

    public interface IOnGetCallback {
        void onResult(List items);
    }

    public static final class SingletonHolder {
        /**
         * Created once, when the holder class is first loaded, which is also when the database
         * load begins.
         */
        private static NewsDataModel instance = new NewsDataModel();

        public static NewsDataModel getInstance() {
            return instance;
        }
    }
}
