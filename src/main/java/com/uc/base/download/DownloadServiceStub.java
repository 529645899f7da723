/*
 * Service-side implementation of IDownloadService. The two queries read DownloadCenter's sorted
 * task list directly on the calling binder thread and return task infos. Each command method
 * instead posts a Runnable through ThreadManager and returns at once, so the caller never sees the
 * result or any failure of the work. Those Runnables reach the engine and the callbacks map
 * through the service field.
 */
package com.uc.base.download;

import android.content.Context;
import android.text.TextUtils;

import com.uc.base.system.context.AppContextHolder;
import com.uc.infoflow.qiqu.base.download.DownloadCenter;
import com.uc.infoflow.qiqu.base.download.DownloadTask;
import com.uc.infoflow.qiqu.base.download.DownloadTaskInfo;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class DownloadServiceStub extends IDownloadService.Stub {

    /**
     * Lets the posted Runnables reach taskManager and callbacks.
     */
    final DownloadManagerService service;

    DownloadServiceStub(DownloadManagerService downloadManagerService) {
        service = downloadManagerService;
    }

    @Override
    public void registerInterestGroup(int group, IDownloadClient client) {
        ThreadManager.post(2, new RegisterInterestGroupTask(this, group, client));
    }

    @Override
    public void unregisterInterestGroup(int group, IDownloadClient client) {
        ThreadManager.post(2, new UnregisterInterestGroupTask(this, group, client));
    }

    @Override
    public DownloadTaskInfo[] getAllDownloadTask(int source) {
        Context context = AppContextHolder.getContext();
        DownloadCenter downloadCenter = DownloadCenter.getInstance(context);
        Vector selectedTasks = downloadCenter.getSortedTasks();
        // Returns null rather than an empty array when there are no tasks. Through the binder this
        // is written as a null typed array and reaches the client as null.
        if (selectedTasks.size() <= 0) {
            return null;
        }
        List    list = new ArrayList();
        for (Iterator iterator = selectedTasks.iterator(); iterator.hasNext();) {
            DownloadTask downloadTask = (DownloadTask) iterator.next();
            // For example, if the sorted tasks have sources 10, 3 and 10 and the request is for
            // 10, the result holds the first and third task infos in that order.
            if (source == downloadTask.taskInfo.source) {
                list.add(downloadTask);
            }
        }
        if (list.size() <= 0) {
            return null;
        }
        // The array holds each matching task's taskInfo, not the DownloadTask itself, because only
        // DownloadTaskInfo can be parcelled back.
        DownloadTaskInfo[] array = new DownloadTaskInfo[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = ((DownloadTask) list.get(i)).taskInfo;
        }
        return array;
    }

    @Override
    public DownloadTaskInfo findDownloadTask(String url) {
        // Linear scan in sorted order. The first task whose originUrl equals the argument wins. A
        // null or empty url, or no match, gives null.
        if (!TextUtils.isEmpty(url)) {
            Context ctx = AppContextHolder.getContext();
            DownloadCenter dc = DownloadCenter.getInstance(ctx);
            Vector tasks = dc.getSortedTasks();
            for (Object t : tasks) {
                DownloadTask dt = (DownloadTask) t;
                if (url.equals(dt.taskInfo.originUrl)) {
                    return dt.taskInfo;
                }
            }
        }
        return null;
    }

    @Override
    public void submitTask(DownloadTaskInfo taskInfo, boolean autoShowProgress ,boolean topTip) {
        // Posting means the call returns before DownloadCenter has seen the task.
        ThreadManager.post(2, new ManagerSubmitTask(this, taskInfo));
    }

    @Override
    public void restartTask(String url) {
        ThreadManager.post(2, new UrlSecondaryTask(this, url));
    }

    @Override
    public void resumeTask(String url) {
        ThreadManager.post(2, new ResumeTask(this, url));
    }

    @Override
    public void pauseTask(String url) {
        ThreadManager.post(2, new UrlPrimaryTask(this, url));
    }

    @Override
    public void removeTask(String url, boolean needDeleteFile) {
        ThreadManager.post(2, new RemoveTask(this, url, needDeleteFile));
    }
}
