/*
 * Passes download status from messages to DownloadClientImpl on the looper given at construction.
 * A message with what 1001 carries a DownloadTask; its state is mapped to an error code and sent
 * with the task to updateObserver. Other messages are dropped.
 */
package com.uc.infoflow.qiqu.base.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DownloadHandler extends Handler {

    final DownloadClientImpl manager;

    DownloadHandler(DownloadClientImpl manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                DownloadTask downloadTask = (DownloadTask) msg.obj;
                this.manager.updateObserver(DownloadErrorCodes.toErrorCode(downloadTask.taskInfo.state), downloadTask);
                break;
            default:
                break;
        }
    }
}
