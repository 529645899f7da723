/*
 * Saves one favorite locally when run, given a FavoriteModel, a result callback and the item. It
 * works on the static FavoriteModel.contentManager, its in-flight set and its database holder. It
 * uses the disc-cached icon, or otherwise has the manager schedule a download. It then stores a
 * CloudFavorite built from the item, and reports through a LoadResultCallback that wraps this
 * task.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.favorite.cloudsync.CloudFavorite;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;

/**
 * Runs one local save of a favorite in a fixed order: in-flight check, thumbnail, database row,
 * pending mark, then callback and the auto-sync notice.
 */
final class LoadTask implements Runnable {
    /**
     * Kept by the task, but run reads the static FavoriteModel.contentManager, not this provider.
     */
    final FavoriteModel provider;
    final FavoriteProviderCallBack.IResultCallback callback;
    final FavoriteItem item;

    LoadTask(FavoriteModel favoriteProvider, FavoriteProviderCallBack.IResultCallback iResultCallback, FavoriteItem favoriteItem) {
        this.provider = favoriteProvider;
        this.callback = iResultCallback;
        this.item = favoriteItem;
    }

    @Override
    public final void run() {
        LoadResultCallback resultCallback = new LoadResultCallback(this);
        FavoriteContentManager manager = FavoriteModel.contentManager;
        FavoriteItem favoriteItem = this.item;
        FavoriteContentManager.InFlightSet inFlight = manager.inFlight;
        String key = favoriteItem.getKey();
        // The check and both removes happen under the set's lock as one step. A key already marked
        // completed loses both marks, and its old row is deleted by a task posted to the work
        // thread.
        synchronized (inFlight) {
            if (inFlight.completedUrls.contains(key)) {
                inFlight.pendingUrls.remove(key);
                inFlight.completedUrls.remove(key);
                ThreadManager.post(ThreadManager.THREAD_WORK, new RemoveFavoriteTask(inFlight, key));
            }
        }
        if (!StringUtils.isEmpty(favoriteItem.detail.getIconUrl())) {
            String thumbnailPath = DbCursorUtils.getThumbnailPath(favoriteItem.detail.getIconUrl());
            String absolutePath = null;
            // Reuse the image loader's disc-cached file as the thumbnail when there is one
            if (favoriteItem != null && !StringUtils.isEmpty(favoriteItem.detail.getIconUrl())) {
                InfoFlowImageLoader loader = InfoFlowImageLoader.getInstance();
                String iconUrl = favoriteItem.detail.getIconUrl();
                // memoryCache maps the original icon URL to the URL actually loaded, and that
                // loaded URL is the disc-cache key.
                String loadUrl = (String) loader.memoryCache.get(iconUrl);
                DiscCacheAware discCacheAware = ImageLoader.getInstance().getDiscCache();
                // With no disc cache, or no recorded load URL, absolutePath stays null and
                // copyFile then returns false.
                File rawAbsolutePath = discCacheAware != null && !StringUtils.isEmpty(loadUrl) ? discCacheAware.get(loadUrl) : null;
                if (rawAbsolutePath != null) {
                    absolutePath = rawAbsolutePath.getAbsolutePath();
                }
                Log.v("ThumbNail", new StringBuilder("getImagePathCache originalUrl: ").append(iconUrl).append("loadUrl: ").append(loadUrl).append(" filePath ").append(absolutePath).toString());
            }
            // A successful copy sets fp to the thumbnail path at once. Otherwise the manager's
            // scheduleImageLoad is asked to fetch the icon.
            if (DbCursorUtils.copyFile(absolutePath, thumbnailPath)) {
                favoriteItem.fp = thumbnailPath;
            } else {
                manager.scheduleImageLoad(favoriteItem);
            }
        }
        FavoriteDbHolder dbHolder = manager.dbHolder;
        CloudFavorite cloudFavorite = new CloudFavorite(favoriteItem);
        // Both states are set to 0, the same reset mergeFavorites applies to entries kept only
        // locally.
        cloudFavorite.setOptState(0);
        cloudFavorite.setSyncState(0);
        boolean saveCloudFavorite = dbHolder.getDatabase().save(cloudFavorite, false);
        if (saveCloudFavorite) {
            // Only a saved row gets the pending mark, so after a failed save the key stays
            // unmarked.
            manager.inFlight.markPending(favoriteItem.getKey());
        }
        // The callback runs on success and on failure, and the auto-sync notice always follows it.
        manager.notifyCallback(saveCloudFavorite, null, resultCallback);
        FavoriteModel.notifyAutoSyncObserver();
    }
}
