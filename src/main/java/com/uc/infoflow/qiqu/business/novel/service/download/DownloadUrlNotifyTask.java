/*
 * Passes a novel's download URL, size and timestamp to each listener in the service's
 * downloadListeners, on the thread that runs this task.
 */
package com.uc.infoflow.qiqu.business.novel.service.download;

import com.uc.infoflow.qiqu.business.novel.model.data.NovelContentInfo;

import java.util.Iterator;

/**
 * 异步回调.
 */
final class DownloadUrlNotifyTask implements Runnable {
    final NovelDownloadService service;
    final NovelContentInfo contentInfo;
    final String novelId;

    DownloadUrlNotifyTask(NovelDownloadService service2, NovelContentInfo contentInfo2, String novelId2) {
        service = service2;
        contentInfo = contentInfo2;
        novelId = novelId2;
    }

    @Override
    public final void run() {
        for (Iterator it = service.downloadListeners.iterator(); it.hasNext();) {
            NovelDownloadService.INovelServiceDownloadListener downloadListener = (NovelDownloadService.INovelServiceDownloadListener) it.next();
            // Null listeners are skipped, and a null contentInfo means no listener is called at
            // all.
            if (downloadListener != null && contentInfo != null) {
                downloadListener.onDownloadUrlReceived(novelId, contentInfo.mUrl, contentInfo.mSize, contentInfo.timestamp);
            }
        }
    }
}
