/*
 * Runnable that, for each non-null entry of the model's novel list with downloadStatus 2, queues
 * deletion of the file at NovelFileHelper.getSgNovelFilePath for its id.
 */
package com.uc.infoflow.qiqu.business.novel.model;

import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelFileHelper;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

import java.util.Iterator;
import java.util.List;

final class NovelListSyncTask implements Runnable {
    final NovelModel model;

    NovelListSyncTask(NovelModel noveldata) {
        this.model = noveldata;
    }

    public final void run() {
        List list = model.getNovelInfoList();
        // The lock is this task, taken after the list is read, so it only keeps runs of this one
        // task apart; a null or empty list deletes nothing.
        synchronized (this) {
            if (list != null && list.size() > 0) {
                NovelInfo noveldata;
                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    noveldata = (NovelInfo) iterator.next();
                    if (noveldata != null && noveldata.downloadStatus == 2) {
                        NovelFileHelper.deleteFileAsync(NovelFileHelper.getSgNovelFilePath(noveldata.getNovelId()));
                    }
                }

            }
            return;
        }
    }
}
