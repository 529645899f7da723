/*
 * Connects the download engine's listener to the service's handler. Only finish, error and
 * progress events are forwarded, as messages with codes 1002, 1003 and 1001 that carry the task,
 * so clients are told on the handler's thread and not on the thread that called the listener.
 * Pause-all and resume-all only log the size of their list, and every other callback does nothing.
 */
package com.uc.base.download;

import android.os.Message;

import com.uc.base.util.file.FileUtils;
import com.uc.infoflow.qiqu.base.download.DownloadListener;
import com.uc.infoflow.qiqu.base.download.DownloadTask;
import com.uc.util.base.log.Log;

import java.io.File;
import java.util.List;

// 转发下载任务完成、进度更新和错误事件的下载监听器
final class DownloadListenerForwarder implements DownloadListener {
    final DownloadManagerService service;

    /**
     * Each forwarded event reads service.mHandler, so the service must have its handler set before
     * the engine reports any event.
     */
    DownloadListenerForwarder(DownloadManagerService downloadClientNotifier) {
        service = downloadClientNotifier;
    }

    @Override
    public final void onDelete(DownloadTask task) {
    }

    @Override
    public final void onDeleteAll() {
    }

    @Override
    public final void onDeleteList(List list) {
    }

    @Override
    public final void onFinish(DownloadTask task) {
        // 下载任务完成时发送消息到服务处理器
        Message completeMessage = Message.obtain();
        // Progress is set to 100 before the message is posted, so clients see a full bar even if
        // the last progress update was lower, for example 97.
        task.mProgress = 100;
        completeMessage.obj = task;
        completeMessage.what = 1002;
        service.mHandler.sendMessage(completeMessage);
    }

    @Override
    public final void onMoveSilentTask(DownloadTask task) {
    }

    @Override
    public final void onError(DownloadTask task) {
        // 下载任务出错时处理文件删除操作，并发送消息到服务处理器
        if (task != null) {
            // The partially written file at filePath/fileName is removed only for a non-null task.
            // The message is still sent for a null task, and DownloadEventHandler then ignores it.
            FileUtils.delete(new File(task.taskInfo.filePath, task.taskInfo.fileName));
        }
        Message errorMessage = Message.obtain();
        errorMessage.obj = task;
        errorMessage.what = 1003;
        service.mHandler.sendMessage(errorMessage);
    }

    @Override
    public final void onNoDownloadingTask() {
    }

    @Override
    public final void onPause(DownloadTask task) {
    }

    @Override
    public final void onPauseAll(List list) {
        // 打印所有下载任务暂停的日志
        StringBuilder builder = new StringBuilder();
        int listSize;
        // A null list is logged as size 0.
        if (list != null) {
            listSize = list.size();
        } else {
            listSize = 0;
        }
        Log.i("DownloadBusiness", builder.append("DownloadManagerService: onPauseAll size : ").append(listSize).toString());
    }

    @Override
    public final void onRedraw(DownloadTask task) {
    }

    @Override
    public final void onResume(DownloadTask task) {
    }

    @Override
    public final void onResumeAll(List list) {
        // 打印所有下载任务恢复的日志
        StringBuilder builder = new StringBuilder();
        int listSize;
        if (list != null) {
            listSize = list.size();
        } else {
            listSize = 0;
        }
        Log.i("DownloadBusiness", builder.append("DownloadManagerService: onResumeAll size : ").append(listSize).toString());
    }

    @Override
    public final void onRestart(DownloadTask task) {
    }

    @Override
    public final void onStart(DownloadTask task) {
    }

    @Override
    public final void onSubmit(DownloadTask task) {
    }

    @Override
    public final void onUpdateProgress(DownloadTask task) {
        // 下载任务进度更新时发送消息到服务处理器
        Message progressMessage = Message.obtain();
        progressMessage.obj = task;
        // Every progress callback posts its own message, and nothing here limits how often that
        // happens.
        progressMessage.what = 1001;
        service.mHandler.sendMessage(progressMessage);
    }

    @Override
    public final void cancelNotificationByTaskList(List list) {
    }

    @Override
    public final void cancelNotification(int id) {
    }

    @Override
    public final void onConnectSuccess(DownloadTask task) {
    }
}
