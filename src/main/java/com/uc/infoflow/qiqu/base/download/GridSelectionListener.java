package com.uc.infoflow.qiqu.base.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.infoflow.qiqu.base.download.service.IDownloadServiceClient;

/**
 * The main-thread handler of DownloadClientImpl: a task update (message 1001 from
 * ServiceNotifyListener) reaches the client's observer as an update-task event.
 */
final class GridSelectionListener extends Handler {
    final DownloadClientImpl client;

    GridSelectionListener(DownloadClientImpl client, Looper looper) {
        super(looper);
        this.client = client;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1001) {
            this.client.updateObserver(IDownloadServiceClient.DOWNLOAD_SERVICE_UPDATE_TASK, msg.obj);
        }
    }
}
