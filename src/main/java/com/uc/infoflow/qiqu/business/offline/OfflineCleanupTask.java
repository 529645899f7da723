/*
 * Runs on a work thread to keep the offline store in shape. It first trims cached web content when
 * the offline list is empty but files remain. It then asks the controller for more articles when
 * fewer than 100 completed downloads were added since the start of today.
 */
package com.uc.infoflow.qiqu.business.offline;

import com.uc.framework.database.ColumnDef;
import com.uc.infoflow.qiqu.business.offline.model.OfflineStatusModel;
import com.uc.infoflow.qiqu.business.offline.model.OfflineListModel;
import com.uc.infoflow.qiqu.business.offline.model.WebContentOfflineLoader;

import java.util.Calendar;

final class OfflineCleanupTask
implements Runnable {
    final OfflineController owner;

    OfflineCleanupTask(OfflineController offlineController) {
        this.owner = offlineController;
    }

    @Override
    public final void run() {
        // Trimming happens only in this mismatch: no list rows, but offline files still counted.
        if (OfflineListModel.getInstance().getCount() == 0 && WebContentOfflineLoader.getInstance().getOfflineCount() > 0) {
            WebContentOfflineLoader.getInstance().trimCaches();
        }
        // start of today
        Calendar calendar = Calendar.getInstance();
        // Fields 11, 12 and 13 are hour of day, minute and second in Calendar, so the time becomes
        // midnight local time.
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        long l = calendar.getTimeInMillis();
        // Counts rows where DOWNLOAD_STATE equals 1 and ADD_TIME is later than midnight. Example:
        // 99 such rows still trigger a request, 100 do not.
        if (OfflineListModel.getInstance().database.count(new ColumnDef[]{OfflineStatusModel.DOWNLOAD_STATE, OfflineStatusModel.ADD_TIME},
                new String[]{"=", ">"}, new String[]{"1", String.valueOf(l)}) < 100) {
            OfflineController.requestOfflineArticles(this.owner);
        }
    }
}
