/*
 * Writes the store's novelRecords through NovelStorage.saveOfflineList when run, discarding its
 * true or false result, so a failed save goes unreported here.
 */
package com.uc.infoflow.qiqu.business.novel.model;

import com.uc.util.base.thread.ThreadManager;

final class OfflineSaveTask extends ThreadManager.RunnableEx {

    final NovelDownloadStore request;

    OfflineSaveTask(NovelDownloadStore offlinerequest) {
        request = offlinerequest;
    }

    public final void run() {
        NovelStorage.getInstance();
        NovelStorage.saveOfflineList(request.novelRecords);
    }
}
