/*
 * Holds the user's followed audio albums in memory and keeps them in step with three database
 * tables and the followed-albums network API. subscribeList is the paged list of followed albums:
 * loadSubscribes reads it from subscribeDb, checkUpdate and loadMore fetch it from the network,
 * and appendItems merges new pages after filling them from cacheDb. cachedList is a separate set
 * of entries that isSubscribed and containsId test against, and pendingList is a candidate list
 * whose entries carry a checked flag. Results reach callers through dispatchNotify as state
 * events, not return values, and separate observer classes write network and database results back
 * into these public fields.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.DaoObserver;
import com.uc.framework.database.DatabaseHelper;
import com.uc.framework.database.sql.OrderByClause;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.model.db.AudioModelOwner;
import com.uc.infoflow.qiqu.business.audios.model.db.AudioRecommendSubscribeTable;
import com.uc.infoflow.qiqu.business.audios.model.db.AudioTrackListTable;
import com.uc.infoflow.qiqu.business.audios.model.db.ItemQuery;
import com.uc.infoflow.qiqu.business.audios.model.db.SubscribeTable;
import com.uc.infoflow.qiqu.business.audios.model.event.ItemAddedState;
import com.uc.infoflow.qiqu.business.audios.model.event.ListState;
import com.uc.infoflow.qiqu.business.audios.model.event.SubscribeState;
import com.uc.infoflow.qiqu.business.audios.model.network.AudioAlbumApi;
import com.uc.infoflow.qiqu.business.audios.model.network.AudioRequestParams;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AlbumBean;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem.State;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class AudioSubscribeModel extends BaseModel {
    /**
     * Built by AudioModelOwner.createDatabase rather than from a table here; appendItems reads it
     * synchronously by id and FollowStateObserver inserts into it.
     */
    public DatabaseHelper cacheDb;
    /**
     * List model that updateItem checks for an existing track; the constructor does not set it, so
     * it must be assigned before updateItem runs.
     */
    AudioListModel cachedItem;
    /**
     * Entries that isSubscribed and containsId search; SubscribeDbObserver replaces it with a
     * non-empty database result, SubscribeLoadObserver fills it only while it is empty, and
     * FollowStateObserver adds to it.
     */
    public List<AudioBase> cachedList = new ArrayList();
    public AudioAlbumApi feedApi = new AudioAlbumApi();
    boolean isLoading;
    public DatabaseHelper listDb;
    /**
     * Replaced wholesale by ListLoadObserver; getPendingItems prunes it in place and setItemFlag
     * changes the checked flag of its entries.
     */
    public List<AlbumBean> pendingList = new ArrayList();
    /**
     * Persisted mirror of subscribeList, rewritten in full by saveSubscribeList and sorted by its
     * position column.
     */
    public DatabaseHelper subscribeDb;
    /**
     * Followed albums in page order; loadMore takes the pos of the last entry as its cursor, so
     * the last entry decides where the next request starts.
     */
    public List<AlbumBean> subscribeList = new ArrayList();

    /**
     * Runs nothing itself: it packs the arguments into a FollowTask and posts it to ThreadManager
     * queue 2, so the work happens later on that thread instead of the caller's.
     */
    static void postSubscribeResult(AudioSubscribeModel model, boolean flag, AudioBase item, int position) {
        ThreadManager.post(2, new FollowTask(model, flag, item, position));
    }

    /**
     * subscribeDb and listDb share the owner's database and worker and UI executors, while cacheDb
     * comes from the owner's factory. Each ordering clause is set on the helper's where field
     * before any query can run.
     */
    AudioSubscribeModel() {
        AudioModelOwner my = AudioModelOwner.InstanceHolder.getInstance();
        this.subscribeDb = new DatabaseHelper(my.database, new SubscribeTable(), my.workerExecutor, my.uiExecutor);
        this.subscribeDb.where = new OrderByClause(new ColumnDef[]{SubscribeTable.posColumn}, new Boolean[]{Boolean.valueOf(false)});
        this.cacheDb = AudioModelOwner.InstanceHolder.getInstance().createDatabase();
        this.cacheDb.where = new OrderByClause(new ColumnDef[]{ItemQuery.posColumn}, new Boolean[]{Boolean.valueOf(true)});
        my = AudioModelOwner.InstanceHolder.getInstance();
        this.listDb = new DatabaseHelper(my.database, new AudioRecommendSubscribeTable(), my.workerExecutor, my.uiExecutor);
    }

    /**
     * Always asks for the first page with cursor -1; SubscribeLoadObserver replaces subscribeList
     * with the reply and echoes pos back as the state's status.
     */
    public final void checkUpdate(int pos) {
        Log.d("AudioModel", "checkSubscribeUpdate " + this.subscribeList);
        this.feedApi.requestFollowedAlbums(-1L, true, new SubscribeLoadObserver(this, pos));
    }

    final void saveSubscribeList() {
        // Deleting before inserting makes the table an exact copy of the list, so albums dropped
        // from memory also leave the database; swapping the two calls would wipe the fresh rows.
        this.subscribeDb.deleteAll();
        this.subscribeDb.insertAll(this.subscribeList);
    }

    public final boolean isSubscribed(AudioBase item) {
        // Relies on AudioBase equality through List.contains, while containsId below matches on id
        // alone. A null list or item gives false.
        return (this.cachedList == null || item == null || !this.cachedList.contains(item)) ? false : true;
    }

    public final boolean containsId(String id) {
        // Linear scan comparing ids with StringUtils.equals; a null id or null list returns false
        // without scanning.
        if (this.cachedList != null && id != null) {
            for (AudioBase audioBase : this.cachedList) {
                if (StringUtils.equals(audioBase.getId(), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final List<AlbumBean> copySubscribeList() {
        List<AlbumBean> list = null;
        if (this.subscribeList != null) {
            // A new list holding the same AlbumBean objects: later adds to or replacement of
            // subscribeList don't reach it, but edits to the beans do. Null is returned only when
            // subscribeList is null.
            list = new ArrayList();
            list.addAll(this.subscribeList);
        }
        return list;
    }

    public final void updateItem(AudioBase item) {
        if (this.subscribeList != null) {
            // No break, so every entry with the id gets the new intro. item must be non-null
            // because its id is read on each pass.
            for (AlbumBean albumBean : this.subscribeList) {
                if (StringUtils.equals(albumBean.getId(), item.getId())) {
                    albumBean.setIntro(item.getIntro());
                }
            }
            // Status 16 is sent whether or not any entry matched.
            SubscribeState subscribeState = new SubscribeState(State.LOAD_SUCCESS);
            subscribeState.status = 16;
            dispatchNotify(subscribeState);
            // An ItemAddedState follows only when cachedItem has no track with this id.
            if (this.cachedItem.findTrackById(item.getId()) == null) {
                dispatchNotify(new ItemAddedState(State.LOAD_SUCCESS, item));
            }
        }
    }

    public final void loadSubscribes(LoadType type, boolean z) {
        this.subscribeList.size();
        // Goes to subscribeDb when memory is empty or the caller forces it; otherwise listeners
        // are told of success at once and read the list already held.
        if (this.subscribeList.isEmpty() || type == LoadType.FORCE_NET) {
            this.subscribeDb.queryAll(createDbObserver(z, type));
        } else {
            dispatchNotify(new SubscribeState(State.LOAD_SUCCESS));
        }
    }

    public final void loadMore(AudioRequestParams params, boolean success) {
        // Cursor for the next request: the pos of the last loaded album, or -1 when nothing is
        // loaded, the same start checkUpdate uses. For example, three albums whose last pos is 42
        // request with cursor 42.
        long pos = -1;
        if (this.subscribeList != null && this.subscribeList.size() > 0) {
            int size = this.subscribeList.size() - 1;
            if (size >= 0) {
                pos = this.subscribeList.get(size).getPos();
            }
        }
        this.feedApi.requestFollowedAlbums(pos, success, new NetworkLoadObserver(this, params));
    }

    /**
     * Factory for the database observer bound to this model, so results land in its fields.
     */
    public final DaoObserver createDbObserver(boolean z, LoadType type) {
        return new CacheResultObserver(this, type, z);
    }

    /**
     * Binds the refresh flag and position to an ActionObserver tied to this model.
     */
    public final Observer createNetObserver(boolean isRefresh, int position) {
        return new ActionObserver(this, isRefresh, position);
    }

    final void appendItems(List<AlbumBean> items) {
        if (items != null && !items.isEmpty()) {
            // Gathers every incoming id and tags each bean with the fixed parent id "199999"
            // before the cache lookup.
            String[] strArr = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                AlbumBean albumBean = items.get(i);
                strArr[i] = String.valueOf(albumBean.getId());
                albumBean.setParentId("199999");
            }
            // Runs on the calling thread and returns the stored rows whose id matches any
            // collected id.
            List cached = this.cacheDb.queryWhere(ItemQuery.idColumn, strArr);
            if (cached != null) {
                // Keyed by id; if the cache holds two rows with one id, the later row wins.
                HashMap map = new HashMap();
                for (AudioBase audioBase : (List<AudioBase>) cached) {
                    map.put(audioBase.getId(), audioBase);
                }
                for (AlbumBean albumBean : items) {
                    // Stored data is copied onto the incoming bean only when the cached row exists
                    // and has a non-empty id; the rest keep what the network sent.
                    if (map.containsKey(albumBean.getId()) && map.get(albumBean.getId()) != null
                            && StringUtils.isNotEmpty(((AudioBase) map.get(albumBean.getId())).getId())) {
                        albumBean.copyFrom((AudioBase) map.get(albumBean.getId()));
                    }
                }
            }
            // Duplicates are settled by AudioItemHelper before the page is appended at the end.
            AudioItemHelper.removeDuplicates(this.subscribeList, items);
            this.subscribeList.addAll(items);
            SubscribeState subscribeState = new SubscribeState(State.LOAD_SUCCESS);
            // The state carries subscribeList itself, not a copy, so listeners see later changes.
            // Null or empty input sends no notification at all.
            subscribeState.tracks = this.subscribeList;
            dispatchNotify(subscribeState);
        }
    }

    public final AudioBase findItemById(String id) {
        // Returns the first album with the id, or null when none matches.
        for (AlbumBean albumBean : this.subscribeList) {
            if (StringUtils.equals(albumBean.getId(), id)) {
                return albumBean;
            }
        }
        return null;
    }

    public static boolean addIfAbsent(Object obj, List list) {
        // Uses equals through contains; true means the object was actually added.
        if (obj == null || list == null || list.contains(obj)) {
            return false;
        }
        list.add(obj);
        return true;
    }

    /**
     * Removes only the first element whose id matches. The list must hold AudioItem items, or the
     * cast fails.
     */
    public static void removeById(String id, List list) {
        int index = 0;
        int foundIndex = -1;
        // With no match the list is left unchanged.
        while (index < list.size()) {
            if (StringUtils.equals(((AudioItem) list.get(index)).getId(), id)) {
                foundIndex = index;
                break;
            }
            index++;
        }
        if (foundIndex >= 0) {
            list.remove(foundIndex);
        }
    }

    public final List getPendingItems() {
        List<AlbumBean> arrayList = new ArrayList();
        if (this.subscribeList != null) {
            // Prunes pendingList in place through the iterator: entries with an empty id or
            // already in subscribeList are dropped from it for good, and the rest are copied out.
            // When subscribeList is null nothing is pruned and an empty list is arranged.
            Iterator<AlbumBean> it = this.pendingList.iterator();
            while (it.hasNext()) {
                AlbumBean albumBean = it.next();
                if (StringUtils.isEmpty(albumBean.getId())) {
                    it.remove();
                } else if (this.subscribeList.contains(albumBean)) {
                    it.remove();
                } else {
                    arrayList.add(albumBean);
                }
            }
        }
        // The order of the result is left to AudioItemHelper.arrange.
        return AudioItemHelper.arrange(arrayList);
    }

    public final void postState(State state, List items) {
        // Sends the given list as the state's tracks without copying it.
        ListState listState = new ListState(state);
        listState.tracks = items;
        dispatchNotify(listState);
    }

    public final void setItemFlag(AlbumBean item, boolean flag) {
        if (this.pendingList != null) {
            // Only the first pending entry with a matching id changes; an id not in pendingList is
            // ignored.
            for (AlbumBean item2 : this.pendingList) {
                if (StringUtils.equals(item.getId(), item2.getId())) {
                    item2.checked = flag;
                    return;
                }
            }
        }
    }

    /**
     * Opening an album reads its new tracks, so its unread count is cleared.
     */
    public final void onAlbumOpened(String albumId) {
        markAlbumRead(albumId);
    }

    public final void markAlbumRead(String albumId) {
        AudioBase item = findItemById(albumId);
        // Only an AlbumBean with lastPercent above 0 is touched, so an album already at 0 or
        // absent from subscribeList costs no database write. The stored row, keyed by albumId and
        // "199999", gets "0" in its extra column to match memory.
        if ((item instanceof AlbumBean) && ((AlbumBean) item).lastPercent > 0) {
            ((AlbumBean) item).lastPercent = 0;
            this.subscribeDb.update(new ColumnDef[]{SubscribeTable.extraColumn}, new String[]{"0"}, albumId, "199999");
        }
    }
}
