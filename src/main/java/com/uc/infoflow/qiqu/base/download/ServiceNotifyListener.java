/*
 * DownloadListener that DownloadClientImpl registers. Only progress and finish do anything: each
 * wraps the task in a Message with what 1001 and sends it to the client's main-looper handler. The
 * handling therefore runs on the main thread. Every other callback has an empty body.
 */
package com.uc.infoflow.qiqu.base.download;

import android.os.Message;

import com.uc.util.base.log.Log;

import java.util.List;

final class ServiceNotifyListener implements DownloadListener {
    final DownloadClientImpl client;

    ServiceNotifyListener(DownloadClientImpl downloadClientImpl) {
        this.client = downloadClientImpl;
    }

    @Override
    public final void onUpdateProgress(DownloadTask downloadTask) {
        // Progress and the mapped state code are joined with no separator, so progress 42 with
        // code 1003 logs as 421003.
        Log.d("onUpdateProgress = ", "" + downloadTask.mProgress + DownloadErrorCodes.toErrorCode(downloadTask.taskInfo.state));
        // The message carries a reference to the task, not a snapshot, so the handler reads
        // whatever the task holds when the message is processed.
        Message message = Message.obtain();
        message.obj = downloadTask;
        message.what = 1001;
        this.client.handler.sendMessage(message);
    }

    @Override
    public final void onRedraw(DownloadTask downloadTask) {
    }

    @Override
    public final void onFinish(DownloadTask downloadTask) {
        Message message = Message.obtain();
        // Progress is forced to 100 before posting, so the handler sees a full value even when the
        // last progress update was lower.
        downloadTask.mProgress = 100;
        message.obj = downloadTask;
        message.what = 1001;
        this.client.handler.sendMessage(message);
    }

    @Override
    public final void onDeleteAll() {
    }

    @Override
    public final void onDelete(DownloadTask downloadTask) {
    }

    @Override
    public final void onNoDownloadingTask() {
    }

    @Override
    public final void onError(DownloadTask downloadTask) {
    }

    @Override
    public final void cancelNotification(int i) {
    }

    @Override
    public final void cancelNotificationByTaskList(List list) {
    }

    @Override
    public final void onDeleteList(List list) {
    }

    @Override
    public final void onResumeAll(List list) {
    }

    @Override
    public final void onStart(DownloadTask downloadTask) {
    }

    @Override
    public final void onConnectSuccess(DownloadTask downloadTask) {
    }

    @Override
    public final void onPauseAll(List list) {
    }

    @Override
    public final void onResume(DownloadTask downloadTask) {
    }

    @Override
    public final void onRestart(DownloadTask downloadTask) {
    }

    @Override
    public final void onSubmit(DownloadTask downloadTask) {
    }

    @Override
    public final void onMoveSilentTask(DownloadTask downloadTask) {
    }

    @Override
    public final void onPause(DownloadTask downloadTask) {
    }
}
