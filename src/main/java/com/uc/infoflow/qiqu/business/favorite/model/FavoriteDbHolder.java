/*
 * Owns the single FavoriteDatabase and a flag marking an open transaction. It offers two batch
 * operations: saving items as synced CloudFavorite rows that keep their stored operation states,
 * and deleting a favorite by id. A delete also removes the item's local file, refreshes its parent
 * and, for kind 2, marks its children deleted. All database access goes through getDatabase, which
 * asserts the caller is on the work looper.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import android.os.Looper;

import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.favorite.cloudsync.CloudFavorite;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FavoriteDbHolder {
    FavoriteDatabase database;
    boolean transactionStarted;

    FavoriteDbHolder() {
        database = new FavoriteDatabase();
    }

    /**
     * Null or empty input does nothing. The operation states for all items are fetched in one
     * query before the loop, and all copies are written in a single saveAll call with false as its
     * second argument.
     */
    final void saveSyncedItems(final List all) {
        if (all != null && !all.isEmpty()) {
            final ArrayList<CloudFavorite> list = new ArrayList<CloudFavorite>();
            final Map queryFavIdOptStates = this.getDatabase().queryFavIdOptStates(all);
            for (final FavoriteItem favoriteItem : (List<FavoriteItem>) all) {
                final CloudFavorite cloudFavorite = new CloudFavorite(favoriteItem);
                // Every saved copy gets sync state 2, and its operation state is whatever the map
                // holds for the item's key, which is null when the key is absent.
                cloudFavorite.setSyncState(2);
                cloudFavorite.setOptState((Integer) queryFavIdOptStates.get(favoriteItem.getKey()));
                list.add(cloudFavorite);
            }
            this.getDatabase().saveAll(list, false);
        }
    }

    /**
     * Returns false when no row has this id. Otherwise it deletes the item's file when the path is
     * non-empty, marks the row deleted, refreshes the parent by guid, and returns true.
     */
    final boolean deleteFavorite(final String favId) {
        final FavoriteDatabase database = this.getDatabase();
        final CloudFavorite byFavId = database.findByFavId(favId);
        if (byFavId != null && !StringUtils.isEmpty(byFavId.item.fp)) {
            FileUtils.delete(byFavId.item.fp);
        }
        if (byFavId != null) {
            final String key = byFavId.item.getKey();
            final String guid = byFavId.item.guid;
            database.markDeletedWhere("fav_id = ?", new String[] { key });
            database.refreshParent(guid);
            // Only for kind 2, rows whose parent id equals this item's key are also marked
            // deleted.
            if (byFavId.item.kind == 2) {
                database.markDeletedByParentIds(new String[] { byFavId.item.getKey() });
            }
            return true;
        }
        return false;
    }

    /**
     * Callers on any thread but the work looper fail the assertion, so all database work must be
     * posted to the work thread.
     */
    final FavoriteDatabase getDatabase() {
        UCAssert.mustOk(Looper.myLooper() == ThreadManager.getWorkLooper());
        return this.database;
    }
}
