package com.uc.infoflow.qiqu.base.download;

import java.util.List;

/**
 * The operations the download client exposes. Results and arguments typed as List are raw, so
 * callers cast the elements themselves.
 */
public interface IDownloadManager {

    /**
     * Called before the task operations are used.
     */
    public abstract void init();

    /**
     * Registers the object that receives the DownloadListener callbacks.
     */
    public abstract void setListener(DownloadListener downloadListener);

    public abstract void updateConfig(int capacity);

    /**
     * 获得下一个任务id
     * 
     * @return sequence
     */
    public abstract short getNextSeq();

    /**
     * 根据任务id返回下载任务
     * 
     * @param seq
     *            task sequence
     * @return download task
     */
    public abstract DownloadTask getTaskBySequence(short seq);

    /**
     * 重命名临时文件的名字
     * 
     * @param downloadTask
     *            download task
     * @param tempFileName
     *            temp file name
     */
    public abstract void renameTaskFile(DownloadTask downloadTask,
            String tempFileName);

    /**
     * The callback comes from DownloadThread, so thread-level events for this task are routed
     * through it.
     */
    public abstract void startDownload(
            DownloadThread.DownloadCallBack downloadCallBack,
            DownloadTask downloadTask);

    /**
     * 提交下载任务
     *
     * @param downloadTask
     *            download task
     */
    public abstract void submit(DownloadTask downloadTask);

    /**
     * 删除下载任务
     * 
     * @param downloadTask
     *            download task
     * @param deleteFile
     *            是否删除文件
     */
    public abstract void delete(DownloadTask downloadTask, boolean deleteFile);
    
    /**
     * 删除下载任务列表
     * 
     * @param downloadTask
     *            download task
     * @param deleteFile
     *            是否删除文件
     */
    public abstract void delete(List downloadTask, boolean deleteFile);

    /**
     * deleteFile has the same meaning as in delete(): whether the downloaded files are removed
     * along with the tasks.
     */
    public abstract void deleteAll(boolean deleteFile);

    /**
     * 重启下载任务
     * 
     * @param downloadTask
     *            download task
     */
    public abstract void restart(DownloadTask downloadTask);

    /**
     * List counterpart of restart(DownloadTask).
     */
    public abstract void restart(List downloadTasks);

    /**
     * 恢复下载任务
     * 
     * @param task
     */
    public abstract void resumeByChangeOrigin(DownloadTask task);
    
    
    /**
     *  恢复下载任务
     *  
     * @param downloadTask
     *            download task
     */
    public abstract void resume(DownloadTask downloadTask);
    
    /**
     *  恢复下载任务，若磁盘空间不足则把任务暂停
     *  
     */
    public abstract void resumeAllDiskHasEnoughSpace();
    
    /**
     * Counterpart of resume(DownloadTask).
     */
    public abstract void pause(DownloadTask downloadTask, boolean i);

    /**
     * 暂停所有再下载的任务
     */
    public abstract void pauseAll();

    /**
     * 暂停所有wifi不可用状况下的task
     */
    public abstract void pauseAllInWifiUnAvailable();

    /**
     * Counterpart of pauseAll().
     */
    public abstract void resumeAll();

    /**
     * 退出下载进程
     */
    public abstract void exitDownloadProc();

    /**
     * 同步任务的属性
     * 
     * @param downloadTask
     *            download task
     */
    public abstract void syncTaskAttribute(DownloadTask downloadTask);

    /**
     * 同步任务的已读状态
     * @param downloadTask
     */
    public abstract void syncTaskReadMark(DownloadTask downloadTask);

    /**
     * 获得所有下载任务
     * 
     * @return download tasks
     */
    public abstract List getAllTasks();

    /**
     * 获得未完成下载任务数量
     * 
     * @return neither finished nor failed downloads
     */
    public abstract int getUnfinishTaskCnt();

    /**
     * 获得正在下载的静默下载任务
     * 
     * @return silent tasks
     */
    public abstract List getDownloadingSilentTask();

    /**
     * 获得正在下载的任务
     * 
     * @return downloading tasks
     */
    public abstract List getDownloadingTasks();

    /**
     * 获得已经暂停的任务
     * 
     * @return download tasks
     */
    public abstract List getPausedTasks();

    /**
     * 获得已经完成的任务
     * 
     * @return finished tasks
     */
    public abstract List getFinishedTasks();

    /**
     * 获得等待中的任务
     * 
     * @return waiting tasks
     */
    public abstract List getWaitingTasks();

    /**
     * 恢复所有有网络时的下载任务
     */
    public abstract void resumeAllNetWorkAvailable();

    /**
     * 恢复所有wifi可用时的下载任务
     */
    public abstract void resumeAllInWifiAvailable();

    /**
     * 恢复所有处于特殊网络环境下的下载任务
     */
    public abstract void resumeAllSpecial();

    /**
     * 设置特殊网络环境标志
     */
    public abstract void setSpecialNet(boolean flag);

    /**
     * 获得静默下载的任务
     */
    public abstract List getSilentTasks();

    /**
     * 获得特殊静默下载任务
     */
    public abstract List getSpecialSilentTasks();

    /**
     * 把该任务移到到静默下载队列中
     * 
     * @param task
     */
    public abstract void moveSilentTask(DownloadTask task);

    /**
     * It has the same signature as DownloadListener.cancelNotification(int). It has no modifiers,
     * but an interface method is implicitly public abstract.
     */
    void cancelNotification(int i);
}
