/*
 * Handles the model's current records after a delete request: removes the captured list from
 * memory and the table, reports the total and removed counts to WaStatTracker, then has the
 * controller reload with false.
 */
package com.uc.infoflow.qiqu.business.newsrecord;

import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.newsrecord.db.NewsDataModel;

import java.util.List;

final class RemoveResultCallback implements NewsDataModel.IOnGetCallback {
    final List list;
    final NewsRecordController owner;

    RemoveResultCallback(NewsRecordController controller, List removed) {
        this.owner = controller;
        this.list = removed;
    }

    @Override
    public final void onResult(List items) {
        int removedCount = 0;
        // Counts before deleting, since items is a copy taken by requestItems.
        int totalCount = items == null ? 0 : items.size();
        if (this.list != null) {
            removedCount = this.list.size();
        }

        NewsDataModel.SingletonHolder.getInstance().deleteItems(this.list);
        WaStatTracker.getInstance();
        WaStatTracker.reportHistoryDelete(totalCount, removedCount);
        this.owner.refreshRecords(false);
    }
}
