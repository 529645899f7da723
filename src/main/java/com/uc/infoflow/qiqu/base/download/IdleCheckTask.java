/*
 * Runs on DownloadCenter's handler. While tasks are unfinished or the center is stopping, it
 * reposts the center's mRunnable one minute later. Otherwise, unless a timer is scheduled, it
 * reports that no task is downloading.
 */
package com.uc.infoflow.qiqu.base.download;

final class IdleCheckTask implements Runnable {
    final DownloadCenter downloader;

    IdleCheckTask(DownloadCenter downloadCenter) {
        this.downloader = downloadCenter;
    }

    @Override
    public final void run() {
        this.downloader.mHandler.removeCallbacks(this);
        if (this.downloader.hasUnfinishedTasks() || this.downloader.isStopping) {
            this.downloader.mHandler.postDelayed(this.downloader.mRunnable, 60000);
        } else if (!this.downloader.timerScheduled) {
            this.downloader.taskListener.onNoDownloadingTask();
        }
    }
}
