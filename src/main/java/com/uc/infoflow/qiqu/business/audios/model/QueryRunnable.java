/*
 * Reads the albumDao rows whose parent id column equals the given album id, on whichever thread
 * runs it. It then posts a CacheListTask carrying those rows through ThreadManager.post with queue
 * 2.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.infoflow.qiqu.business.audios.model.db.AlbumPlayInfoTable;
import com.uc.util.base.thread.ThreadManager;

import java.util.List;

final class QueryRunnable implements Runnable {
    final LocalAudioModel dataModel;
    final String albumId;

    QueryRunnable(LocalAudioModel localAudioModel, String str) {
        this.dataModel = localAudioModel;
        this.albumId = str;
    }

    @Override
    public final void run() {
        List results = this.dataModel.albumDao.queryWhere(AlbumPlayInfoTable.parentIdColumn, new String[]{String.valueOf(this.albumId)});
        ThreadManager.post(2, new CacheListTask(this, results));
    }
}
