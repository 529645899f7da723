/*
 * Pauses a novel's whole-novel download through the service's helper, then always reports status
 * 1004 with zero progress.
 */
package com.uc.infoflow.qiqu.business.novel.service.download;

/**
 *  暂停下载.
 */
final class PauseTask implements Runnable {
    final NovelDownloadService service;
    final String novelId;

    PauseTask(NovelDownloadService novelDownloadService, String novelId2) {
        service = novelDownloadService;
        novelId = novelId2;
    }

    @Override
    public final void run() {
        service.wholeNovelHelper.pauseTask(novelId);
        service.notifyDownloadStatus(novelId, 0, 1004, 0.0F);
    }
}
