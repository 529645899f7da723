/*
 * Cancels a chapter download by handing the task's novel id to cancelTask on the helper the task
 * references.
 */
package com.uc.infoflow.qiqu.business.novel.service.download;

final class DownloadCancelTask implements Runnable {
    final ChapterDownloadHelper.ChapterDownloadTask taskRef;

    DownloadCancelTask(ChapterDownloadHelper.ChapterDownloadTask task) {
        taskRef = task;
    }

    @Override
    public final void run() {
        taskRef.helper.cancelTask(taskRef.novelId);
    }
}
