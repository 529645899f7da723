/*
 * Decides whether one failed DownloadTask is retried, and how. A cancelled task is left alone.
 * Otherwise the task is asked whether a retry is allowed now, and if so its retry counters are
 * updated. The new retry count then chooses between restarting and continuing, and between the
 * main and backup URL, before the task goes to DownloadCenter with action 9. When no retry is
 * allowed the error is reported instead, and any exception goes to ExceptionHandler.
 */
package com.uc.infoflow.qiqu.base.download;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;

final class RetryTask implements Runnable {
    final DownloadCenter downloader;

    final DownloadTask task;

    RetryTask(DownloadCenter downloader, DownloadTask task) {
        this.downloader = downloader;
        this.task = task;
    }

    @Override
    public final void run() {
        new StringBuilder("scheduleErrorRetry run cancelled_retrytimer:").append(this.task.cancelled);
        if (!this.task.cancelled) {
            try {
                boolean shouldRetry;
                DownloadTask downloadTask = this.task;
                long currentTimeMillis = System.currentTimeMillis();
                if (!downloadTask.shouldRetryOnError(currentTimeMillis)) {
                    shouldRetry = false;
                } else {
                    int i = downloadTask.retryCount + 1;
                    downloadTask.retryCount = i;
                    // retryStartTime is stamped only when retryCount becomes 1, so it keeps the
                    // time of the first retry.
                    if (i == 1) {
                        downloadTask.retryStartTime = currentTimeMillis;
                    }
                    downloadTask.retryTotal++;
                    downloadTask.lastRetryTimestamp = currentTimeMillis;
                    String.format("Task:retryOnError(), 重试次数+1, 重试次数 = %d, 第一次重试的时间戳 = %d, 最后一次重试的时间戳 = %d, 任务ID = %d", new Object[]{Integer.valueOf(downloadTask.retryCount), Long.valueOf(downloadTask.retryStartTime), Long.valueOf(downloadTask.lastRetryTimestamp), Short.valueOf(downloadTask.taskInfo.sequence)});
                    shouldRetry = true;
                }
                if (shouldRetry) {
                    // restartDownload is false on retries 2, 5 and 7 and true on every other
                    // retry; for example, retry 1 restarts but retry 2 does not.
                    if (this.task.retryCount == 2 || this.task.retryCount == 5 || this.task.retryCount == 7) {
                        this.task.restartDownload = false;
                    } else {
                        this.task.restartDownload = true;
                    }
                    // The backup URL is chosen only on retries 3, 7 and 9. The task must also
                    // allow switching, and the backup must be non-empty and differ from the task's
                    // url. Every other case calls setUseBackupUrl(false), so retry 4 turns the
                    // flag off again.
                    if ((this.task.retryCount == 3 || this.task.retryCount == 7 || this.task.retryCount == 9) && this.task.canSwitchUrl() && StringUtils.isNotEmpty(this.task.backupUrl) && !this.task.taskInfo.url.equals(this.task.backupUrl)) {
                        this.task.setUseBackupUrl(true);
                        new StringBuilder("task: 更换下载地址：").append(this.task.backupUrl);
                    } else {
                        this.task.setUseBackupUrl(false);
                    }
                    this.downloader.handleAction(this.task, false, 9);
                    new StringBuilder("task: ").append(this.task).append(" 重试次数+1, 一共重试了").append(this.task.retryCount).append("次");
                    if (this.task.retryCount == 1) {
                    }
                } else {
                    new StringBuilder("task: ").append(this.task).append(" 不符合重试条件");
                    DownloadCenter.notifyTaskError(this.downloader, this.task);
                }
            } catch (Exception e) {
                new StringBuilder("task: ").append(this.task).append(" ").append(e.getMessage());
                ExceptionHandler.processFatalException(e);
            }
        }
    }
}
