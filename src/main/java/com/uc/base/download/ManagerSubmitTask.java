/*
 * Runnable that wraps the task info in a new DownloadTask and submits it to the owner service's
 * task manager. A null info does nothing.
 */
package com.uc.base.download;

import com.uc.infoflow.qiqu.base.download.DownloadTask;
import com.uc.infoflow.qiqu.base.download.DownloadTaskInfo;

// 在下载管理器中提交任务的任务类
final class ManagerSubmitTask implements Runnable {
    final DownloadServiceStub owner;
    final DownloadTaskInfo taskInfo;

    // 构造函数，接收下载提交器和下载任务信息
    ManagerSubmitTask(DownloadServiceStub submitter, DownloadTaskInfo downloadTaskInfo) {
        owner = submitter;
        taskInfo = downloadTaskInfo;
    }

    // 任务执行方法，在下载管理器中提交任务
    @Override
    public final void run() {
        if (taskInfo != null)
            owner.service.taskManager.submit(new DownloadTask(taskInfo));
    }
}
