package com.uc.infoflow.qiqu.base.download;

import java.util.List;

/**
 * Receives task lifecycle events from the download manager. The List parameters are raw, so
 * implementations must cast the elements themselves.
 */
public interface DownloadListener {

    /**
     * 提交任务回调
     * 
     * @param downloadTask
     *            download task
     */
    public abstract void onSubmit(DownloadTask downloadTask);

    /**
     * 删除任务回调
     * 
     * @param downloadTask
     *            download task
     */
    public abstract void onDelete(DownloadTask downloadTask);

    /**
     * 删除任务回调
     * 
     * @param downloadTasks
     *            download task list
     */
    public abstract void onDeleteList(List downloadTasks);

    /**
     * 删除所有任务回调
     */
    public abstract void onDeleteAll();

    /**
     * 任务下载开始回调
     * 
     * @param downloadTask
     *            download task
     */
    public abstract void onStart(DownloadTask downloadTask);

    /**
     * 任务下载重新开始回调
     * 
     * @param downloadTask
     *            download task
     */
    public abstract void onRestart(DownloadTask downloadTask);

    /**
     * 任务重绘回调
     * 
     * @param downloadTask
     *            download task
     */
    public abstract void onRedraw(DownloadTask downloadTask);

    /**
     * 更新进度回调
     * 
     * @param downloadTask
     *            download task
     */
    public abstract void onUpdateProgress(DownloadTask downloadTask);

    /**
     * 错误回调
     * 
     * @param downloadTask
     *            download task
     */
    public abstract void onError(DownloadTask downloadTask);

    /**
     * 下载完成回调
     * 
     * @param downloadTask
     *            download task
     */
    public abstract void onFinish(DownloadTask downloadTask);

    /**
     * 执行任务暂停回调
     * 
     * @param downloadTask
     *            download task
     */
    public abstract void onPause(DownloadTask downloadTask);

    /**
     * 全部任务暂停回调
     * 
     * @param downloadTasks
     *            download task list
     */
    public abstract void onPauseAll(List downloadTasks);

    /**
     * 执行任务继续回调
     * 
     * @param downloadTask
     *            download task
     */
    public abstract void onResume(DownloadTask downloadTask);

    /**
     * 全部任务继续回调
     * 
     * @param downloadTasks
     *            download task
     */
    public abstract void onResumeAll(List downloadTasks);

    /**
     * 任务无下载项目
     */
    public abstract void onNoDownloadingTask();
    
    /**
     * 网络连接成功
     * @param task
     */
    public abstract void onConnectSuccess(DownloadTask task);

    /**
     * 取消通知回调
     */
    public abstract void cancelNotification(int i);

    /**
     * Fired when a task is moved into the silent download queue. It pairs with
     * IDownloadManager.moveSilentTask.
     */
    public abstract void onMoveSilentTask(DownloadTask task);
    
    /**
     * List form of cancelNotification. The list is raw, so its elements are not type-checked at
     * compile time.
     */
    public abstract void cancelNotificationByTaskList(List tasks);
}
