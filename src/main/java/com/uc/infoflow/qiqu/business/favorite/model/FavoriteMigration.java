/*
 * Imports favorites from the older local store once. It reads them with LocalFavoriteReader, wraps
 * each in a CloudFavorite, merges them with the rows already in db and replaces the table with the
 * merge.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import com.uc.infoflow.qiqu.business.favorite.cloudsync.CloudFavorite;
import com.uc.model.DeviceStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class FavoriteMigration {

    static void checkMigration(FavoriteDatabase db) {
        boolean needReset = false;
        LocalFavoriteReader reader = new LocalFavoriteReader();
        reader.open();
        List localItems = reader.queryAllFavorites();
        if (!localItems.isEmpty()) {
            List<CloudFavorite> list = new ArrayList();
            Iterator iterator = localItems.iterator();

            while (iterator.hasNext()) {
                FavoriteItem item = (FavoriteItem) iterator.next();
                CloudFavorite cloudFavorite = new CloudFavorite(item);
                list.add(cloudFavorite);
            }

            boolean replaced = db.replaceAll(DbCursorUtils.mergeFavorites(list, db.getAllFavorites()));
            needReset = !replaced;
        }
        // The flag stays true only when replaceAll failed, so the next FavoriteContentManager
        // construction retries while the old file exists; with no old items it becomes false.
        DeviceStore.setBoolean("214F21D817A270243D04001E88311A85", needReset);
    }
}
