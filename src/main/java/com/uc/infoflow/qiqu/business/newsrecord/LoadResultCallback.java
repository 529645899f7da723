/*
 * Applies a loaded list of read-news records: stores its size in DeviceStore and broadcasts a
 * count-changed message, refreshes the open window's title count, adapter and empty or list view,
 * and, when reportStat is set, reports the size to WaStatTracker.
 */
package com.uc.infoflow.qiqu.business.newsrecord;

import android.view.View;

import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.newsrecord.db.NewsDataModel;
import com.uc.model.DeviceStore;

import java.util.ArrayList;
import java.util.List;

final class LoadResultCallback implements NewsDataModel.IOnGetCallback {
    final boolean reportStat;
    final NewsRecordController owner;

    LoadResultCallback(NewsRecordController controller, boolean reportStat) {
        this.owner = controller;
        this.reportStat = reportStat;
    }

    @Override
    public final void onResult(List items) {
        int count = 0;
        // A null list leaves the stored count and the message alone, while an empty list stores 0.
        if (items != null) {
            DeviceStore.setIntValue("D1D9B9933E216E71B492E77DE767C32D", items.size());
            this.owner.mDispatcher.sendMessage(MessageIds.MSG_NEWS_RECORD_COUNT_CHANGED, 0L);
        }

        if (this.owner.newsRecordWindow != null) {
            NewsRecordWindow recordWindow = this.owner.newsRecordWindow;
            // Null and empty lists take the same branch, which gives the adapter a new empty list
            // instead of null and shows the empty view.
            if (items != null && items.size() > 0) {
                recordWindow.titleBar.setCount(items.size());
                recordWindow.adapter.setRecords(items);
                recordWindow.emptyView.setVisibility(View.INVISIBLE);
                recordWindow.newsList.setVisibility(View.VISIBLE);
            } else {
                recordWindow.titleBar.setCount(0);
                recordWindow.adapter.setRecords(new ArrayList());
                recordWindow.emptyView.setVisibility(View.VISIBLE);
                recordWindow.newsList.setVisibility(View.INVISIBLE);
            }
        }

        if (this.reportStat) {
            WaStatTracker.getInstance();
            if (items != null) {
                // count stays 0 for a null list, so the stat report still runs.
                count = items.size();
            }

            WaStatTracker.reportHistoryClick(count);
        }
    }
}
