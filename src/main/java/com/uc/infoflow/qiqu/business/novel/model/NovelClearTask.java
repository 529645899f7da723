/*
 * Cleanup step for NovelModel: the backup save finishes before any removal, and folder deletions
 * are only queued through NovelFileHelper.deleteFileAsync, so run can return before the files are
 * gone.
 */
package com.uc.infoflow.qiqu.business.novel.model;

import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelFileHelper;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

import java.util.Iterator;

/**
 * Saves the shelf backup, then deletes the folder of each removed novel and empties the removed
 * set.
 */
final class NovelClearTask
    implements Runnable {

    final NovelModel model;

    NovelClearTask(NovelModel novel) {
        model = novel;
    }

    public final void run() {
        NovelModel.saveBackup(model);
        // This lock is the task object itself, so it only keeps concurrent runs of this one task
        // apart.
        synchronized (this) {
            for (Iterator iterator = model.removedNovels.iterator(); iterator.hasNext();)
            {
                NovelInfo novel_struct = (NovelInfo)iterator.next();
                if (novel_struct != null)
                {
                    NovelFileHelper.deleteFileAsync(NovelFileHelper.getNovelDir(novel_struct.getNovelId()));
                }
            }
            model.removedNovels.clear();
        }
    }
}
