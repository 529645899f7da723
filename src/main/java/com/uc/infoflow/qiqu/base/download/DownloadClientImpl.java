/*
 * Connects the shared DownloadCenter to an IDownloadServiceClient. The constructor registers a
 * ServiceNotifyListener with the center. The two update methods forward an event to the wrapped
 * client only when a client is set and the task's source was added through addWatchedType.
 * Progress messages from that listener are handled by a Handler bound to the main looper.
 */
package com.uc.infoflow.qiqu.base.download;

import android.content.Context;
import android.os.Handler;

import com.uc.base.system.context.AppContextHolder;
import com.uc.infoflow.qiqu.base.download.service.IDownloadServiceClient;

import java.util.ArrayList;
import java.util.List;

public final class DownloadClientImpl implements IDownloadServiceClient {
    private final int messageCode = 1001;
    /**
     * Holds boxed Integers matched with equals. It starts empty, so nothing is forwarded until
     * addWatchedType is called.
     */
    public List allowedTypes = new ArrayList();
    private IDownloadServiceClient serviceClient = null;
    final Handler handler = new GridSelectionListener(this, AppContextHolder.getContext().getMainLooper());
    private DownloadListener taskListener = new ServiceNotifyListener(this);

    public DownloadClientImpl(Context context, IDownloadServiceClient serviceClient) {
        this.serviceClient = serviceClient;
        DownloadCenter.getInstance(context).setListener(this.taskListener);
        this.allowedTypes = new ArrayList();
    }

    public final void addWatchedType(int type) {
        Integer num = type;
        // Duplicates are skipped, so each type is stored once.
        if (!this.allowedTypes.contains(num)) {
            this.allowedTypes.add(num);
        }
    }

    public static int submitTask(DownloadTask mTaskInfo) {
        DownloadCenter.getInstance(AppContextHolder.getContext()).submit(mTaskInfo);
        // Always returns -1, so callers never get a task id back.
        return -1;
    }

    @Override
    public final void updateCreateTaskEvent(int event, int type, DownloadTask downloadTask) {
        if (this.serviceClient != null && this.allowedTypes.contains(downloadTask.taskInfo.source)) {
            this.serviceClient.updateCreateTaskEvent(event, type, downloadTask);
        }
    }

    @Override
    public final void updateObserver(int event, Object task) {
        if (this.serviceClient != null && (task instanceof DownloadTask) && this.allowedTypes.contains(((DownloadTask) task).taskInfo.source)) {
            this.serviceClient.updateObserver(event, task);
        }
    }
}
