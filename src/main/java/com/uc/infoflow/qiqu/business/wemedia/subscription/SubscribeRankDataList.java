/*
 * Exposes the rank model's items to a list: getCount returns the list's current size and getItem
 * casts the entry at pos to WemediaAuthor, ignoring params.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaAuthor;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataList;

final class SubscribeRankDataList implements IDataList {
    final SubscribeRankModel model;

    SubscribeRankDataList(SubscribeRankModel model) {
        this.model = model;
    }

    @Override
    public final Object getItem(int pos, Object[] params) {
        return (WemediaAuthor) this.model.items.get(pos);
    }

    @Override
    public final int getCount(Object... params) {
        return this.model.items.size();
    }
}
