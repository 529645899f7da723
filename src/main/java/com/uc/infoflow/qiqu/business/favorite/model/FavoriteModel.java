/*
 * Singleton entry point for favorites: its public instance methods post tasks to the work thread,
 * where the static contentManager shared with those tasks does the work. The instance is built
 * lazily by the holder class. Its constructor only posts ManagerCreateTask, so construction
 * returns before that task runs. The is-favorite checks return false while contentManager is null.
 * Data observers are notified on the UI thread through dispatchDataChanged, while the auto-sync
 * observer is called on whatever thread calls notifyAutoSyncObserver.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import com.uc.infoflow.qiqu.business.favorite.cloudsync.FavoriteSyncAdapter;
import com.uc.infoflow.qiqu.business.favorite.cloudsync.IFavoriteAutoSyncObserver;
import com.uc.infoflow.qiqu.business.favorite.TextCodec;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FavoriteModel {
    /**
     * Read directly by the tasks in this package when they run on the work thread.
     */
    static FavoriteContentManager contentManager;
    static FavoriteSyncAdapter autoSyncService;
    /**
     * Observers are only appended; null entries are skipped when notifying.
     */
    private static List dataObservers;
    static IFavoriteAutoSyncObserver autoSyncObserver;
    
    static {
        FavoriteModel.contentManager = null;
        FavoriteModel.dataObservers = new ArrayList();
    }

    static void notifyAutoSyncObserver() {
        if (FavoriteModel.autoSyncObserver != null) {
            FavoriteModel.autoSyncObserver.onFavoriteAutoSync();
        }
    }

    public static FavoriteModel getInstance() {
        return InstanceHolder.instance;
    }

    private FavoriteModel() {
        // Only posts the creation work, so the constructor does no database work on the calling
        // thread.
        ThreadManager.post(ThreadManager.THREAD_WORK, new ManagerCreateTask(this));
    }

    public static void setAutoSyncObserver(final IFavoriteAutoSyncObserver autoSyncObserver) {
        FavoriteModel.autoSyncObserver = autoSyncObserver;
    }

    public static void addDataObserver(final FavoriteProviderCallBack.IFavoriteDataObserver favoriteDataObserver) {
        FavoriteModel.dataObservers.add(favoriteDataObserver);
    }

    static void notifyDataObservers() {
        final Iterator iterator = FavoriteModel.dataObservers.iterator();
        while (iterator.hasNext()) {
            final FavoriteProviderCallBack.IFavoriteDataObserver favoriteDataObserver = (FavoriteProviderCallBack.IFavoriteDataObserver)iterator.next();
            if (favoriteDataObserver != null) {
                favoriteDataObserver.notifyDataChanged();
            }
        }
    }

    public final void saveFavorite(final FavoriteItem favoriteItem, final FavoriteProviderCallBack.IResultCallback resultCallback) {
        // The work runs later on the work thread, and the result reaches resultCallback through
        // the task, not through a return value.
        ThreadManager.post(ThreadManager.THREAD_WORK, new LoadTask(this, resultCallback, favoriteItem));
    }

    public final void queryFavorite(final String key, final FavoriteProviderCallBack.IResultCallback resultCallback) {
        // Posts SaveTask, which passes the mode-1 digest of key to the content manager's
        // removeAndNotify.
        ThreadManager.post(ThreadManager.THREAD_WORK, new SaveTask(this, resultCallback, key));
    }

    public final void reloadAll() {
        ThreadManager.post(ThreadManager.THREAD_WORK, new AccountSwitchTask(this));
    }

    /**
     * Checks the key as given, while isFavoriteId digests it with mode 1 first and isFavoriteUrl
     * with mode 0. All three return false when no content manager exists.
     */
    public static boolean isFavorite(final String key) {
        return FavoriteModel.contentManager != null && FavoriteModel.contentManager.isInFlight(key);
    }

    public static boolean isFavoriteId(final String key) {
        return FavoriteModel.contentManager != null && FavoriteModel.contentManager.isInFlight(TextCodec.digestByMode(1, key));
    }

    public static boolean isFavoriteUrl(final String url) {
        // URLs are digested with mode 0, the mode UrlQueryTask uses.
        return FavoriteModel.contentManager != null && FavoriteModel.contentManager.isInFlight(TextCodec.digestByMode(0, url));
    }

    /** Notifies the data observers on the main thread. */
    static void dispatchDataChanged(final FavoriteModel manager) {
        // Called on the main thread, the observers run at once. From any other thread, a
        // ManagerInitTask for the manager is posted to the UI thread instead.
        if (ThreadManager.isMainThread()) {
            notifyDataObservers();
            return;
        }
        ThreadManager.post(ThreadManager.THREAD_UI, new ManagerInitTask(manager));
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the instance is built once
     * and lazily, even when the first calls happen at the same time.
     */
    private static final class InstanceHolder {
        static final FavoriteModel instance;
        
        static {
            instance = new FavoriteModel();
        }
    }
}
