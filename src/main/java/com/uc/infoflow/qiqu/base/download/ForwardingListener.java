/*
 * Wraps another DownloadListener and passes most callbacks straight through. It filters some of
 * them by the task's errorType and fills in progress before the delegate sees it. Pause and resume
 * are forwarded only when errorType is 0, errors only when errorType is not 1, and pause-all only
 * for a non-empty list. The two notification-cancel calls are never forwarded. onUpdateProgress
 * writes the percentage into the task object itself, so every holder of that task sees the new
 * value.
 */
package com.uc.infoflow.qiqu.base.download;

import android.content.Context;

import java.util.List;

public final class ForwardingListener implements DownloadListener {
    private DownloadListener delegate;
    Context mContext;
    private int priority;

    public ForwardingListener(Context context, DownloadListener downloadListener) {
        this.mContext = null;
        this.priority = 0;
        this.delegate = downloadListener;
        this.mContext = context;
        this.priority = 3;
    }

    @Override
    public final void onSubmit(DownloadTask downloadTask) {
        this.delegate.onSubmit(downloadTask);
    }

    @Override
    public final void onStart(DownloadTask downloadTask) {
        this.delegate.onStart(downloadTask);
    }

    @Override
    public final void onPause(DownloadTask downloadTask) {
        // A pause with a nonzero errorType is not passed on; only a pause with errorType 0 reaches
        // the delegate.
        if (downloadTask.errorType == 0) {
            this.delegate.onPause(downloadTask);
        }
    }

    @Override
    public final void onPauseAll(List taskList) {
        // A null or empty list is dropped here, so the delegate never gets an empty pause-all.
        if (taskList != null && taskList.size() > 0) {
            for (Object task : taskList) {
            }
            this.delegate.onPauseAll(taskList);
        }
    }

    @Override
    public final void onRestart(DownloadTask downloadTask) {
        this.delegate.onRestart(downloadTask);
    }

    @Override
    public final void onResume(DownloadTask downloadTask) {
        if (downloadTask.errorType == 0) {
            this.delegate.onResume(downloadTask);
        }
    }

    @Override
    public final void onResumeAll(List list) {
        this.delegate.onResumeAll(list);
    }

    @Override
    public final void onFinish(DownloadTask downloadTask) {
        if (downloadTask.errorType == 0) {
            boolean notified = downloadTask.notified;
        }
        this.delegate.onFinish(downloadTask);
    }

    @Override
    public final void onError(DownloadTask downloadTask) {
        // Errors with errorType 1 stop here; every other error type is forwarded.
        if (downloadTask.errorType != 1) {
            this.delegate.onError(downloadTask);
        }
    }

    @Override
    public final void onRedraw(DownloadTask downloadTask) {
        this.delegate.onRedraw(downloadTask);
    }

    @Override
    public final void onUpdateProgress(DownloadTask downloadTask) {
        long totalSize = downloadTask.totalSize;
        // A total of zero or less would divide by zero, so mProgress keeps its old value and the
        // delegate is still called.
        if (totalSize > 0) {
            // Multiplying before dividing keeps integer precision: 2,500 of 10,000 bytes gives
            // 250000 / 10000 = 25, while 2500 / 10000 * 100 would give 0.
            downloadTask.mProgress = (int) ((downloadTask.downloadedBytes.get() * 100) / totalSize);
        }
        this.delegate.onUpdateProgress(downloadTask);
    }

    @Override
    public final void onDelete(DownloadTask downloadTask) {
        this.delegate.onDelete(downloadTask);
    }

    /**
     * Notification cancels end here and do not reach the delegate.
     */
    @Override
    public final void cancelNotification(int i) {
    }

    @Override
    public final void onNoDownloadingTask() {
        this.delegate.onNoDownloadingTask();
    }

    @Override
    public final void onMoveSilentTask(DownloadTask downloadTask) {
        this.delegate.onMoveSilentTask(downloadTask);
    }

    @Override
    public final void onDeleteAll() {
        this.delegate.onDeleteAll();
    }

    @Override
    public final void cancelNotificationByTaskList(List list) {
    }

    @Override
    public final void onDeleteList(List list) {
        this.delegate.onDeleteList(list);
    }

    @Override
    public final void onConnectSuccess(DownloadTask downloadTask) {
        this.delegate.onConnectSuccess(downloadTask);
    }
}
