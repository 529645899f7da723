/*
 * Groups two callback interfaces: one notified when favorite data changes, one receiving a success
 * flag and result.
 */
package com.uc.infoflow.qiqu.business.favorite.export;

public final class FavoriteProviderCallBack {
    public interface IFavoriteDataObserver {
        void notifyDataChanged();
    }

    public interface IResultCallback {
        void onResult(boolean success, Object result);
    }
}
