/*
 * Exposes the profile that HomepageModel caches under one key as an IDataItem, reading the map on
 * each getData call so it reflects later updates.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaProfile;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataItem;

final class CachedDataItem implements IDataItem {
    final HomepageModel cache;
    final String key;

    CachedDataItem(HomepageModel homepageModel, String str) {
        this.cache = homepageModel;
        this.key = str;
    }

    @Override
    public final Object getData() {
        return (WemediaProfile) this.cache.itemsById.get(this.key);
    }

}
