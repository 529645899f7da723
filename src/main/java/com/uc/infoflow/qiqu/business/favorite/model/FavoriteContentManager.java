/*
 * Owns the favorites database and acts as the sync engine's storage, so lookups, inserts, updates,
 * deletions and fingerprint matching all go through dbHolder's FavoriteDatabase. The constructor
 * opens the database, applies the current account's uid, may run a one-time migration, then posts
 * InFlightSet's runnable to the work thread. Anchor saves and transaction begin and end are posted
 * to the work thread in call order. Result callbacks are posted to the main thread through
 * mainHandler. InFlightSet tracks ids whose work is still pending.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import com.uc.infoflow.qiqu.business.favorite.cloudsync.CloudFavorite;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.system.NetworkUtil;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.file.FileUtils;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.model.DeviceStore;
import com.uc.syncapi.constdef.SyncItem;
import com.uc.syncapi.processor.SyncReservoirProcessor;
import com.uc.base.util.assistant.UCAssert;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FavoriteContentManager implements SyncReservoirProcessor {
    /**
     * Holds the FavoriteDatabase; created in the constructor and read by the tasks in this
     * package.
     */
    FavoriteDbHolder dbHolder;
    DataCallback dataCallback;
    /**
     * Handler on the shared work looper; FavoriteLoadTask sends its load message, with what 0,
     * here.
     */
    Handler workHandler;
    private Handler mainHandler;
    InFlightSet inFlight;
    /**
     * Cleared when requestMissingArticles finds nothing left to fetch, and by stopLoading.
     */
    boolean loading;

    // Requests article details for up to 15 favorites without a url key; reports success once none is left
    static void requestMissingArticles(FavoriteContentManager contentManager, FavoriteProviderCallBack.IResultCallback callback) {
        // The built selection reads (url_key = '' or url_key is null) and type = 1, newest
        // add_time first.
        List items = DbCursorUtils.toFavoriteItems(contentManager.dbHolder.getDatabase()
                .queryList(String.format("(%s = '' or %s is null) and %s = %s", "url_key", "url_key", "type",
                Integer.valueOf(1)), null, "add_time desc", "15", false));
        if (items.isEmpty()) {
            contentManager.loading = false;
            callback.onResult(true, null);
        } else {
            // Items with an empty key still go to FavoriteFetchTask in items, but are left out of
            // the id list sent with the request.
            List keys = new ArrayList();
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                FavoriteItem item = (FavoriteItem) iterator.next();
                if (!TextUtils.isEmpty(item.getKey())) {
                    keys.add(item.getKey());
                }
            }
            // The fetch task goes with the MSG_REQUEST_ARTICLE_BATCH message as its callback, so
            // the response reaches it along with these items.
            FavoriteFetchTask task = new FavoriteFetchTask(contentManager, items, keys, callback);
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.ARTICLE_IDS, keys);
            params.put(ParamKeys.CALLBACK, task);
            Message msg = Message.obtain();
            msg.what = MessageIds.MSG_REQUEST_ARTICLE_BATCH;
            msg.obj = params;
            MessageDispatcher.getInstance().sendMessage(msg);
        }
    }

    static void notifySuccess(FavoriteContentManager contentManager, Object data, FavoriteProviderCallBack.IResultCallback callback) {
        contentManager.notifyCallback(true, data, callback);
    }

    /**
     * Always returns false, letting a caller use it as a result value while clearing loading.
     */
    static boolean stopLoading(FavoriteContentManager contentManager) {
        contentManager.loading = false;
        return false;
    }

    @Override
    public final long insertSyncItem(SyncItem syncItem) {
        // Returns 0 for a null item, and -1 when the saved row cannot be found again by its key.
        // Otherwise it returns the luid read back after saving. The cast before the null check is
        // legal in Java, since casting null does not throw.
        long luid;
        CloudFavorite cloudFavorite = (CloudFavorite) syncItem;
        if (syncItem == null) {
            luid = 0;
        } else {
            FavoriteDbHolder holder = this.dbHolder;
            holder.getDatabase().save(cloudFavorite, true);
            cloudFavorite = holder.getDatabase().findByFavId(cloudFavorite.item.getKey());
            if (cloudFavorite == null) {
                luid = -1;
            } else {
                luid = cloudFavorite.getLuid();
            }
        }
        return luid;
    }

    @Override
    public final SyncItem querySyncItemByFp(String fp) {
        // Several rows may share a fingerprint; the newest by add_time is returned.
        return this.dbHolder.getDatabase().findFirst("fp = ?", new String[]{fp}, "add_time desc");
    }

    @Override
    public final SyncItem querySyncItemByGuid(String guid) {
        return this.dbHolder.getDatabase().findFirst("guid = ?", new String[]{guid}, "add_time desc");
    }

    @Override
    public final SyncItem querySyncItemByLuid(long luid) {
        return this.dbHolder.getDatabase().queryFirst("luid = ?", new String[]{String.valueOf(luid)}, "add_time desc", null, true);
    }

    @Override
    public final void updateSyncItem(SyncItem syncItem) {
        CloudFavorite cloudFavorite = (CloudFavorite) syncItem;
        if (syncItem != null) {
            this.dbHolder.getDatabase().update(cloudFavorite);
        }
    }

    public FavoriteContentManager() {
        this.dbHolder = null;
        this.inFlight = new InFlightSet();
        this.workHandler = new WorkHandler(this, ThreadManager.getWorkLooper());
        this.dbHolder = new FavoriteDbHolder();
        this.mainHandler = new Handler(Looper.getMainLooper());
        FavoriteDbHolder dbHolder = this.dbHolder;
        // With no signed-in account, the database keeps whatever uid it already had.
        AccountInfo accountInfo = AccountManager2.getInstance().getAccount(false);
        if (accountInfo != null) {
            dbHolder.getDatabase().setUid(accountInfo.mUid);
        }
        FavoriteDatabase db = dbHolder.getDatabase();
        // The SQLite database is opened only when none is open yet. If opening throws,
        // UCAssert.fail reports it and construction goes on with db.database still null.
        if (db.database == null) {
            try {
                db.helper = new FavoriteSqliteHelper();
                db.database = db.helper.getWritableDatabase();
                db.ensureTables();
            } catch (Throwable e) {
                UCAssert.fail();
            }
        }
        // The DeviceStore flag defaults to true. It is set to false once no old favorite_database
        // file exists, and FavoriteMigration rewrites it after each run. Once it is false, the
        // file check and migration are skipped.
        boolean checkMigration = DeviceStore.getBoolean("214F21D817A270243D04001E88311A85", true);
        if (checkMigration) {
            checkMigration = FileUtils.isFileExists(FeatureSwitch.dataDir + "/databases/favorite_database");
            if (!checkMigration) {
                DeviceStore.setBoolean("214F21D817A270243D04001E88311A85", false);
            }
        }
        if (checkMigration) {
            FavoriteMigration.checkMigration(dbHolder.database);
        }
        // Posted last, so InFlightSet's ClearPendingTask runs on the work thread after the setup
        // above has finished.
        ThreadManager.post(ThreadManager.THREAD_WORK, this.inFlight.mRunnable);
    }

    public static interface DataCallback {
        public void onImageUpdatate();
    }

    final void scheduleImageLoad(FavoriteItem fav) {
        // Image loads are posted only when getNetworkType returns 3; otherwise nothing is
        // scheduled.
        if (NetworkUtil.getNetworkType() == 3) {
            ThreadManager.post(ThreadManager.THREAD_BACKGROUND, new ImageLoadTask(this, fav));
        }
    }

    final void notifyCallback(boolean success, Object data, FavoriteProviderCallBack.IResultCallback callback) {
        // Callbacks reach the caller on the main thread through CallbackNotifyTask, whatever
        // thread calls this.
        this.mainHandler.post(new CallbackNotifyTask(this, callback, success, data));
    }

    final boolean isInFlight(String id) {
        return this.inFlight.isPending(id);
    }

    final void removeAndNotify(String id, FavoriteProviderCallBack.IResultCallback callback) {
        // The id is unmarked as in flight only if the delete succeeded; the callback hears the
        // result either way.
        boolean success = this.dbHolder.deleteFavorite(id);
        if (success) {
            this.inFlight.unmarkPending(id);
        }
        this.notifyCallback(success, null, callback);
    }

    @Override
    public final int getAnchor() {
        return this.dbHolder.getDatabase().getAnchor();
    }

    @Override
    public final void saveAnchor(int anchor) {
        // Posted rather than run, so anchor saves and transaction begin and end apply on the work
        // thread in the order they were called.
        ThreadManager.post(ThreadManager.THREAD_WORK, new SaveAnchorTask(this, anchor));
    }

    @Override
    public final void beginTransaction() {
        ThreadManager.post(ThreadManager.THREAD_WORK, new BeginTransactionTask(this));
    }

    @Override
    public final void endTransaction() {
        ThreadManager.post(ThreadManager.THREAD_WORK, new EndTransactionTask(this));
    }

    @Override
    public final ArrayList handleCheckContents(ArrayList list) {
        FavoriteDatabase db = this.dbHolder.getDatabase();
        ArrayList unmatched = new ArrayList();
        ArrayList matched = new ArrayList();
        String[] fingerprints = new String[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            fingerprints[i] = ((SyncItem) list.get(i)).getFp();
        }

        Map existing = db.findByFingerprints(fingerprints);
        if (existing != null) {
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                SyncItem syncItem = (SyncItem) iterator.next();
                CloudFavorite remote = (CloudFavorite) syncItem;
                CloudFavorite local = (CloudFavorite) existing.get(remote.getFp());
                if (local != null) {
                    local.setGuid(remote.getGuid());
                    local.setSyncState(2);
                    matched.add(local);
                } else {
                    unmatched.add(remote);
                }
            }

            if (!matched.isEmpty()) {
                db.saveAll(matched, true);
            }

            return unmatched;
        } else {
            return unmatched;
        }
    }

    @Override
    public final ArrayList queryUnSyncItems(int kind, int count) {
        return this.dbHolder.getDatabase().queryUnsyncedAfter(kind, count);
    }

    @Override
    public final void deleteSyncItemsByIds(ArrayList ids) {
        // Deletes rows by luid in one transaction, and null or empty ids do nothing. Example: ids
        // 7 and 9 build joinOrClauses("luid = ?", 2) with the arguments "7" and "9". Rows of kind
        // 2 have their keys passed to markDeletedByParentIds before the delete. After it,
        // refreshParent is called with every deleted row's guid.
        if (ids != null && ids.size() > 0) {
            FavoriteDatabase db = this.dbHolder.getDatabase();
            List toDelete;
            if (ids != null && !ids.isEmpty()) {
                String[] allLuids = new String[ids.size()];
                for (int i = 0; i < ids.size(); i++) {
                    allLuids[i] = String.valueOf(ids.get(i));
                }
                toDelete = db.queryList(FavoriteDatabase.joinOrClauses("luid = ?", allLuids.length), allLuids, null, null, true);
                if (!toDelete.isEmpty()) {
                    ArrayList parentKeys = new ArrayList();
                    if (!toDelete.isEmpty()) {
                        Iterator iterator = toDelete.iterator();
                        while (iterator.hasNext()) {
                            CloudFavorite cloudFavorite = (CloudFavorite) iterator.next();
                            if (cloudFavorite.item.kind == 2) {
                                parentKeys.add(cloudFavorite.item.getKey());
                            }
                        }
                    }
                    try {
                        db.beginTx();
                        if (!parentKeys.isEmpty()) {
                            String[] parentIds = new String[parentKeys.size()];
                            parentKeys.toArray(parentIds);
                            db.markDeletedByParentIds(parentIds);
                        }
                        db.deleteWhere(FavoriteDatabase.joinOrClauses("luid = ?", allLuids.length), allLuids);
                        Iterator iterator = toDelete.iterator();
                        while (iterator.hasNext()) {
                            CloudFavorite cloudFavorite = (CloudFavorite) iterator.next();
                            db.refreshParent(cloudFavorite.item.guid);
                        }
                        // Skipped when any step throws; endTx in finally runs either way.
                        db.database.setTransactionSuccessful();
                    } catch (Exception e) {
                        UCAssert.fail(e);
                    } finally {
                        db.endTx();
                    }
                }
            }
        }
    }

    /**
     * Set of pending keys in which every method locks the instance. A key counts as pending only
     * while it is in pendingUrls and not in completedUrls. isCompleted locks again while isPending
     * already holds the lock; Java monitors are reentrant, so this does not block.
     */
    final class InFlightSet {
        final FavoriteContentManager manager = FavoriteContentManager.this;
        HashSet pendingUrls = new HashSet();
        HashSet completedUrls = new HashSet();
        Runnable mRunnable = new ClearPendingTask(this);

        public final synchronized void markPending(String key) {
            this.pendingUrls.add(key);
        }

        public final synchronized void unmarkPending(String key) {
            this.pendingUrls.remove(key);
        }

        public final synchronized boolean isPending(String key) {
            return this.pendingUrls.contains(key) && !this.isCompleted(key);
        }

        private boolean isCompleted(String key) {
            synchronized (this) {
                return this.completedUrls.contains(key);
            }
        }
    }
}
