/*
 * ChapterDownloadTask.run posts this to the chapter helper's handler at the start of each pass; it
 * reports status 309 with zero progress to the helper's listener.
 */
package com.uc.infoflow.qiqu.business.novel.service.download;

/**
 * 通知下载进度 mainHandler.
 */
final class ProgressNotifyTask implements Runnable {
    final ChapterDownloadHelper helper;
    final String novelId;

    ProgressNotifyTask(ChapterDownloadHelper chapterDownloadHelper, String novelId2) {
        helper = chapterDownloadHelper;
        novelId = novelId2;
    }

    @Override
    public final void run() {
        helper.listener.onUpdateDownloadStatus(novelId, 1, 309, 0.0F);
    }
}
