/*
 * Runnable that submits the task info to the bound remote download service through the proxy, with
 * false for both flags. manager.service is read when run() is called, so nothing happens if the
 * service is not bound at that moment.
 */
package com.uc.base.download;

import android.os.RemoteException;

import com.uc.infoflow.qiqu.base.download.DownloadTaskInfo;

// 在下载服务中提交任务的任务类
final class ServiceSubmitTask implements Runnable {
    final DownloadManagerServiceProxy manager;
    final DownloadTaskInfo taskInfo;

    // 构造函数，接收下载管理代理和下载任务信息
    ServiceSubmitTask(DownloadManagerServiceProxy downloadManagerServiceProxy, DownloadTaskInfo downloadTaskInfo) {
        manager = downloadManagerServiceProxy;
        taskInfo = downloadTaskInfo;
    }

    // 任务执行方法，在下载服务可用时提交任务
    @Override
    public final void run() {
        if (manager.service != null)
            try {
                manager.service.submitTask(taskInfo, false, false);
            } catch (RemoteException remoteException) {
                // The RemoteException is only logged, and the submission is not retried.
                DownloadManagerServiceProxy.logError(remoteException);
            }
    }
}
