/*
 * Runs on mainHandler for a StatusCheckTask and forwards its novel id, status and percent to
 * notifyDownloadStatus, with 2 as the second argument.
 */
package com.uc.infoflow.qiqu.business.novel.service.download;

/**
 * 更新信息.
 */
final class StatusUpdateTask implements Runnable {
    final StatusCheckTask checkTask;
    final int status;
    final float progress;

    StatusUpdateTask(StatusCheckTask statusCheckTask, int status2, float progress2) {
        checkTask = statusCheckTask;
        status = status2;
        progress = progress2;
    }

    @Override
    public final void run() {
        checkTask.service.notifyDownloadStatus(checkTask.novelId, 2, status, progress);
    }
}
