/*
 * Receives the stored articles of one column, read from the database for ColumnListModel, and
 * seeds the memory cache with them.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.framework.database.DaoObserver;
import com.uc.infoflow.qiqu.business.wemedia.bean.ColumnKey;

import java.util.List;

public final class ColumnResultObserver implements DaoObserver {
    final ColumnListModel model;
    final String key;
    final String columnId;

    public ColumnResultObserver(ColumnListModel columnListModel, String str, String str2) {
        this.model = columnListModel;
        this.key = str;
        this.columnId = str2;
    }

    @Override
    public final void onResult(Object obj) {
        List list = (List) obj;
        // With nothing stored, a first page is requested from the network right away.
        if (list == null || list.isEmpty()) {
            this.model.loadColumn(this.key, this.columnId, true);
        } else if (!this.model.hasCachedColumn(this.key, this.columnId)) {
            List columnItems = this.model.getOrCreateList(ColumnKey.of(this.key, this.columnId));
            columnItems.addAll(list);
            this.model.notifyLoadSuccess(this.key, this.columnId, true);
            this.model.loadColumn(this.key, this.columnId, true);
        }
    }
}
