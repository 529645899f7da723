/*
 * Single callback fired when favorites have been synced automatically.
 */
package com.uc.infoflow.qiqu.business.favorite.cloudsync;

public interface IFavoriteAutoSyncObserver {
    void onFavoriteAutoSync();
}
