/*
 * Runs on the looper it is given and turns task-update messages into calls to remote clients.
 * Progress, finish and error messages from DownloadListenerForwarder (codes 1001, 1002 and 1003)
 * all lead to handleUpdateContentEvent. That method finds the RemoteCallbackList stored under the
 * task's source in service.callbacks and calls updateObserver on each client with the task's state
 * and info.
 */
package com.uc.base.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.uc.infoflow.qiqu.base.download.DownloadTask;
import com.uc.util.base.log.Log;

// 下载事件处理器
final class DownloadEventHandler extends Handler {
    final DownloadManagerService service;

    DownloadEventHandler(DownloadManagerService service1, Looper looper) {
        super(looper);

        service = service1;
    }

    @Override
    public final void handleMessage(Message message) {
        // 根据消息类型进行处理
        switch (message.what) {
            // The three codes are the progress, finish and error messages posted by
            // DownloadListenerForwarder, and all take the same path; any other code is ignored.
            case 1001:
            case 1002:
            case 1003:
                handleUpdateContentEvent((DownloadTask)message.obj);
                break;
        }
    }

    // 处理下载任务内容更新事件，通知服务的客户端
    private void handleUpdateContentEvent(DownloadTask task) {
        RemoteCallbackList<IDownloadClient> remoteCallbacks;
        byte state;
        int cbCount;

        // onError can post a message with a null task, and such a message is dropped here.
        if (task != null) {
            // 获取下载任务的状态
            state = task.taskInfo.state;
            // 获取与下载任务相关联的远程调用回调列表
            remoteCallbacks = (RemoteCallbackList<IDownloadClient>)service.callbacks.get(task.taskInfo.source);
            // 如果存在远程调用回调列表，则逐个通知客户端更新
            if (remoteCallbacks == null)
                return;

            // 获取远程调用回调列表中可广播的回调数量
            cbCount = remoteCallbacks.beginBroadcast();
            // Clients are walked from the last index down to 0. A RemoteException from one client
            // is logged and does not stop the others, so finishBroadcast is always reached once
            // beginBroadcast has run.
            while (cbCount > 0){
                cbCount--;
                // 逐个回调，通知客户端更新下载任务状态
                try {
                    ((IDownloadClient)remoteCallbacks.getBroadcastItem(cbCount)).updateObserver(state, task.taskInfo);
                } catch (RemoteException remoteException) {
                    Log.i("DownloadBusiness", remoteException.getMessage());
                }
            }
            // 完成回调的广播操作
            remoteCallbacks.finishBroadcast();
        }
    }
}
