/*
 * Handles the result of a database read of one author's profile for HomepageModel. When nothing
 * was stored it fetches the page from the network. Otherwise it caches the stored profile and
 * notifies success, then refetches if the data is stale.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.framework.database.DaoObserver;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaProfile;

final class AuthorDataObserver implements DaoObserver {
    final HomepageModel cache;
    final String key;

    AuthorDataObserver(HomepageModel homepageModel, String str) {
        this.cache = homepageModel;
        this.key = str;
    }

    @Override
    public final void onResult(Object obj) {
        WemediaProfile wemediaProfile = (WemediaProfile) obj;
        if (wemediaProfile == null) {
            this.cache.fetchPage(this.key);
        } else if (!this.cache.itemsById.containsKey(this.key)) {
            this.cache.itemsById.put(wemediaProfile.wmId, wemediaProfile);
            this.cache.notifySuccess(wemediaProfile.wmId);
            if (this.cache.isStale(this.key)) {
                this.cache.fetchPage(this.key);
            }
        }
    }

}
