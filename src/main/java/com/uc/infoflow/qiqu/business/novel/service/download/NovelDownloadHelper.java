/*
 * Downloads novels for offline reading: each download runs as a file download in
 * InfoFlowDownloader, each novel has a DownloadTask in the inherited tasks map, and task state is
 * saved in NovelDownloadStore. Downloader progress arrives at onUpdateDownloadStatus, which turns
 * downloader state into task status; downloader state 1005 (finished) becomes task status 307.
 * Combining the catalog into the offline file needs both a finished file (status 307) and a loaded
 * catalog (id in catalogLoadedIds), so whichever of onUpdateDownloadStatus or
 * onCatalogItemsLoadFinish sees the second condition posts the combine.
 * onCatalogMergeContentFinish then marks the novel offline or failed, drops the task and clears
 * the id.
 */
package com.uc.infoflow.qiqu.business.novel.service.download;

import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.file.FileUtils;
import com.uc.infoflow.qiqu.base.download.DownloadErrorCodes;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloadListener;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.infoflow.qiqu.business.novel.catalog.NovelCatalogData;
import com.uc.infoflow.qiqu.business.novel.controllers.INovelDispatcherServiceCallback;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelFileHelper;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelFileSerializer;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.ShuqiZipParser;
import com.uc.infoflow.qiqu.business.novel.util.NovelLog;
import com.uc.infoflow.qiqu.business.novel.model.NovelDownloadStore;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelDownloadRecord;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.service.NovelCatalogService;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public final class NovelDownloadHelper extends AbstractNovelDownloadHelper implements InfoFlowDownloadListener, NovelCatalogService.INovelDownloadCatalogListener {
    /**
     * Ids of novels whose catalog loaded successfully and whose merge has not yet finished; it
     * stops requestCatalog from loading twice and tells the download path whether it may combine
     * at once.
     */
    private HashSet catalogLoadedIds = new HashSet();

    // Parses the catalog of the downloaded novel file.
    static NovelCatalogData loadCatalogData(NovelDownloadHelper helper, String novelId) {
        NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(novelId);
        NovelCatalogData result;
        if (novelInfo == null) {
            result = null;
        } else {
            // Defaults to the unsuffixed path, but a task's savePath wins because startTask may
            // have added a timestamp to the file name.
            String downloadedPath = NovelFileHelper.getNovelDir(novelId)
                    + NovelFileHelper.getNovelFileName(novelId);
            DownloadTask task = helper.getTask(novelId);
            if (task != null) {
                downloadedPath = task.savePath;
            }
            String novelFilePath = NovelFileHelper.getNovelFilePath(novelId);
            // Type 4 downloads are zip packages parsed straight into novelFilePath; other types
            // are copied to novelFilePath first and their catalog read back from the copy.
            if (novelInfo.novelType == 4) {
                result = new ShuqiZipParser().parseZipCatalog(downloadedPath, novelFilePath);
            } else {
                FileUtils.copy(new File(downloadedPath), new File(novelFilePath));
                result = new NovelFileSerializer(novelFilePath).unserializeCatalog();
            }
            // The downloaded file is deleted after either branch, so only novelFilePath remains.
            NovelFileHelper.deleteRecursively(new File(downloadedPath));
        }
        return result;
    }

    /**
     * Registers for both catalog callbacks and downloader callbacks; the catalog service holds a
     * single listener field, so another helper created later takes it over.
     */
    public NovelDownloadHelper(INovelDownloadListener listener, INovelDispatcherServiceCallback callback) {
        super(listener, callback);
        if (catalogService != null) {
            catalogService.downloadCatalogListener = this;
        }
        InfoFlowDownloader.getInstance().addListener(this);
    }

    @Override
    public final boolean downloadNovel(String novelId, String downloadUrl, boolean resumed) {
        return startTask(novelId, downloadUrl, resumed, false);
    }

    @Override
    public final boolean startTask(String novelId, String downloadUrl, boolean resumed, boolean cancelled) {
        boolean started = false;
        if (!TextUtils.isEmpty(downloadUrl)) {
            // Called only for its side effect: a task saved in NovelDownloadStore is restored into
            // the tasks map before the new one is built.
            getTask(novelId);
            String saveDirectory = NovelFileHelper.getNovelDir(novelId);
            String novelFileName = NovelFileHelper.getNovelFileName(novelId);
            try {
                // Avoids overwriting an existing file by inserting "_" plus the current millis
                // before ".cc.txt", e.g. "abc.cc.txt" becomes "abc_<millis>.cc.txt"; a name
                // without ".cc.txt" is left unchanged.
                if (new File(saveDirectory + novelFileName).exists()) {
                    int lastDotIndex = novelFileName.lastIndexOf(".cc.txt");
                    if (lastDotIndex >= 0) {
                        novelFileName = novelFileName.substring(0, lastDotIndex) + "_" + System.currentTimeMillis() + ".cc.txt";
                    }
                }
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
            // Only one downloader task is created per URL, but the novel task below is registered
            // in either case.
            if (InfoFlowDownloader.getInstance().findTask(downloadUrl) == null) {
                InfoFlowDownloader.getInstance();
                InfoFlowDownloader.createDownloadTask(downloadUrl, saveDirectory, novelFileName);
            }
            DownloadTask task = new DownloadTask(-1, novelId, downloadUrl);
            task.savePath = saveDirectory + novelFileName;
            task.resumed = resumed;
            task.cancelled = cancelled;
            registerTask(task);
            // For type 4 novels the catalog load starts alongside the file download, so it may
            // finish before or after the file.
            if (isSerialNovel(novelId)) {
                requestCatalog(novelId);
            }
            started = true;
        }
        return started;
    }

    private static boolean isSerialNovel(String novelId) {
        NovelInfo novel = NovelModel.getInstance().getNovelInfo(novelId);
        return novel != null && novel.novelType == 4;
    }

    @Override
    public final void resumeTask(String novelId) {
        DownloadTask task = getTask(novelId);
        if (task != null) {
            com.uc.infoflow.qiqu.base.download.DownloadTask downloadTask = InfoFlowDownloader.getInstance().findTask(task.novelId);
            // With no downloader task, or one already finished (1005), the file is treated as
            // done: listeners see 1003 at 99.9, the task becomes 307 and the catalog request leads
            // to the combine.
            if (downloadTask == null || DownloadErrorCodes.toErrorCode(downloadTask.taskInfo.state) == 1005) {
                if (listener != null) {
                    listener.onUpdateDownloadStatus(novelId, 0, 1003, 99.9f);
                }
                task.status = 307;
                requestCatalog(novelId);
                return;
            }
            InfoFlowDownloader.getInstance();
            // Otherwise the existing downloader task is restarted by its URL.
            InfoFlowDownloader.restartTask(downloadTask.taskInfo.url);
        }
    }

    @Override
    public final void pauseTask(String novelId) {
        // The downloader task is paused using the key stored in task.novelId.
        DownloadTask task = getTask(novelId);
        InfoFlowDownloader.getInstance();
        InfoFlowDownloader.pauseTask(task.novelId);
    }

    @Override
    public final void removeTask(String novelId) {
        // Deletes the downloader task only when a task is registered, then always drops the map
        // entry and the stored record.
        DownloadTask task = (DownloadTask) this.tasks.get(novelId);
        if (task != null) {
            InfoFlowDownloader.getInstance();
            InfoFlowDownloader.deleteTask(task.novelId);
        }
        cancelTask(novelId);
    }

    @Override
    public final void cancelTask(String novelId) {
        this.tasks.remove(novelId);
        NovelDownloadStore.getInstance().removeRecord(novelId);
    }

    @Override
    public final void resumeAll() {
        if (this.tasks != null && this.tasks.size() != 0) {
            for (DownloadTask task : (Collection<DownloadTask>) this.tasks.values()) {
                if (task != null) {
                    // Status 1003 is set before resumeTask, which may change it to 307 when the
                    // file is already finished.
                    task.status = 1003;
                    resumeTask(task.downloadKey);
                }
            }
        }
    }

    @Override
    public final void pauseAll() {
        if (this.tasks != null && this.tasks.size() != 0) {
            for (DownloadTask task : (Collection<DownloadTask>) this.tasks.values()) {
                // Tasks flagged resumed are left running; all others get status 1 and are saved as
                // paused so the pause survives a reload.
                if (!task.resumed) {
                    task.status = 1;
                    pauseTask(task.downloadKey);
                    saveTask(task, true);
                }
            }
        }
    }

    @Override
    public final DownloadTask getTask(String novelId) {
        NovelDownloadRecord record;
        DownloadTask novelTask = (DownloadTask) this.tasks.get(novelId);
        boolean isPaused = false;
        if (novelTask == null && (record = NovelDownloadStore.getInstance().findRecord(novelId)) != null) {
            novelTask = new DownloadTask(-1, novelId, record.offlineDownloadUrl);
            novelTask.offlineStatus = record.offlineStatus;
            if (record.isPaused()) {
                novelTask.status = 1;
            }
            registerTask(novelTask);
            // Despite its name, this flag marks a task that was just rebuilt from the store.
            isPaused = true;
        }
        if (novelTask != null) {
            com.uc.infoflow.qiqu.base.download.DownloadTask downloadTask = InfoFlowDownloader.getInstance().findTask(novelTask.novelId);
            if (downloadTask != null) {
                Log.d("NovelDownloadHelper", "getNovelDownloadTask, mTaskStatus:" + DownloadErrorCodes.toErrorCode(downloadTask.taskInfo.state) + "downloadTask status:" + novelTask.status);
                // A finished task (307) keeps its status unless it was just restored, when it
                // becomes 1004; a paused task (1) keeps 1; any other status is copied from the
                // downloader state.
                if (novelTask.status == 307) {
                    if (isPaused) {
                        novelTask.status = 1004;
                    }
                } else if (novelTask.status != 1) {
                    novelTask.status = DownloadErrorCodes.toErrorCode(downloadTask.taskInfo.state);
                }
                // downloadTask is non-null here, so progress is mProgress; retries holds it
                // truncated, e.g. 42.7 becomes 42.
                float progress = downloadTask == null ? 0.01f : downloadTask.mProgress;
                novelTask.retries = (int) progress;
            }
        }
        return novelTask;
    }

    /**
     * Merges the task into NovelDownloadStore: an existing record is reused or a blank one made,
     * paused flag, offlineStatus, task.novelId (as offlineDownloadUrl) and savePath are copied,
     * and the record is inserted or updated by novelId before saving.
     */
    private static void saveTask(DownloadTask task, boolean isPaused) {
        if (task != null) {
            NovelDownloadRecord novelDownloadRecord = NovelDownloadStore.getInstance().findRecord(task.downloadKey);
            if (novelDownloadRecord == null) {
                novelDownloadRecord = new NovelDownloadRecord();
                novelDownloadRecord.offlineDownloadUrl = "";
                novelDownloadRecord.progress = 0;
                novelDownloadRecord.offlineTaskId = -1;
                novelDownloadRecord.offlineFileDownloadedFullPath = "";
                novelDownloadRecord.offlineDownloadSize = 0;
                novelDownloadRecord.downloadedSize = 0;
                novelDownloadRecord.offlineStatus = 0;
            }
            novelDownloadRecord.setPaused(isPaused);
            novelDownloadRecord.offlineStatus = task.offlineStatus;
            novelDownloadRecord.offlineDownloadUrl = task.novelId;
            novelDownloadRecord.offlineFileDownloadedFullPath = task.savePath;
            NovelDownloadStore recordModel = NovelDownloadStore.getInstance();
            String key = task.downloadKey;
            // An empty downloadKey stores nothing.
            if (!TextUtils.isEmpty(key)) {
                int index = -1;
                if (recordModel.novelRecords == null) {
                    recordModel.novelRecords = new ArrayList();
                }
                int size = recordModel.novelRecords.size();
                int i = 0;
                while (i < size) {
                    if (TextUtils.equals(((NovelDownloadRecord) recordModel.novelRecords.get(i)).novelId, key)) {
                        index = i;
                        break;
                    }
                    i++;
                }
                // A new record is keyed by downloadKey in both novelId and offlineKey; an existing
                // one is updated field by field so its other fields stay.
                if (index == -1) {
                    novelDownloadRecord.novelId = key;
                    novelDownloadRecord.offlineKey = key;
                    recordModel.novelRecords.add(novelDownloadRecord);
                } else {
                    NovelDownloadRecord existingRecord = (NovelDownloadRecord) recordModel.novelRecords.get(index);
                    existingRecord.offlineStatus = novelDownloadRecord.offlineStatus;
                    existingRecord.setPaused(novelDownloadRecord.isPaused());
                    existingRecord.offlineDownloadUrl = novelDownloadRecord.offlineDownloadUrl;
                    existingRecord.offlineFileDownloadedFullPath = novelDownloadRecord.offlineFileDownloadedFullPath;
                    existingRecord.progress = novelDownloadRecord.progress;
                }
                recordModel.save();
            }
        }
    }

    private void updateTaskStatus(DownloadTask downloadTask, int status) {
        // Status 1008 and unchanged statuses are not stored, so repeated progress callbacks do not
        // rewrite the store; the saved paused flag is true only while waiting for Wi-Fi on a task
        // not flagged resumed.
        if (downloadTask != null && status != 1008 && downloadTask.status != status) {
            downloadTask.status = status;
            saveTask(downloadTask, listener.onGetWaitingWifiState() && !downloadTask.resumed);
        }
    }

    private void requestCatalog(String novelId) {
        // Already loaded catalogs are not requested again; 6 is the load type whose answer comes
        // back through the merge callback.
        if (!this.catalogLoadedIds.contains(novelId) && this.catalogService != null) {
            this.catalogService.loadCatalog(novelId, false, 6);
        }
    }

    private boolean combineContentAsync(String novelId) {
        // The combine runs on a ThreadManager thread; the return value is always true.
        ThreadManager.post(1, new CombineCatalogTask(this, novelId));
        return true;
    }

    @Override
    public final void onCatalogItemsLoadFinish(int errorCode, String novelId) {
        NovelLog.sdLogD("NovelDownloadHelper", "NovelDownloadHelperonCatalogItemsLoadFinish, errorCode:" + errorCode + ", novelId:" + novelId);
        // Only the first success for an id counts; it combines at once only if the file already
        // finished (307), otherwise onUpdateDownloadStatus combines when the download completes.
        // Any error reports 1006 at 0 progress.
        if (errorCode == 0) {
            if (!this.catalogLoadedIds.contains(novelId)) {
                this.catalogLoadedIds.add(novelId);
                NovelLog.sdLogD("NovelDownloadHelper", "NovelDownloadHelperuncombine catalogs.");
                DownloadTask task = getTask(novelId);
                if (task != null && task.status == 307) {
                    NovelLog.sdLogD("NovelDownloadHelper", "NovelDownloadHelpercatalog download finished. begin combine.");
                    combineContentAsync(novelId);
                }
            }
        } else {
            this.listener.onUpdateDownloadStatus(novelId, 0, 1006, 0.0f);
        }
        NovelLog.commit();
    }

    @Override
    public final void onCatalogMergeContentFinish(int errorCode, String novelId) {
        NovelLog.sdLogD("NovelDownloadHelper", "NovelDownloadHelperonCatalogMergeContentFinish, errorCode:" + errorCode + ", novelId:" + novelId);
        // Before the package was combined this is the answer to requestCatalog (load type 6):
        // the catalog is there, and the combine follows.
        if (!this.catalogLoadedIds.contains(novelId)) {
            onCatalogItemsLoadFinish(errorCode, novelId);
            return;
        }
        // From here the id is in catalogLoadedIds, so this answers a combine.
        NovelInfo novel = NovelModel.getInstance().getNovelInfo(novelId);
        if (novel == null) {
            NovelLog.sdLogD("NovelDownloadHelper", "NovelDownloadHelpercombineContentCatalog, prepared failed");
            NovelLog.commit();
            this.listener.onUpdateDownloadStatus(novelId, 0, 1006, 0.0f);
            return;
        }
        NovelLog.commit();
        // The book is offline only once its chapters were merged into the offline file.
        if (errorCode != 0 || !new File(NovelFileHelper.getNovelFilePath(novelId)).exists()) {
            // Failure drops the task and the loaded-catalog mark, so a new download starts with a
            // fresh catalog request.
            cancelTask(novelId);
            this.catalogLoadedIds.remove(novelId);
            this.listener.onUpdateDownloadStatus(novelId, 0, 1006, 0.0f);
            return;
        }
        // Success marks the novel offline (both statuses 3) with its file path, then clears the
        // task and reports 1005 at 100.
        novel.offlineFilePath = NovelFileHelper.getNovelFilePath(novelId);
        novel.offlineStatus = 3;
        novel.downloadStatus = 3;
        NovelModel.getInstance().onNovelInfoUpdate(novel);
        cancelTask(novelId);
        this.catalogLoadedIds.remove(novelId);
        this.listener.onUpdateDownloadStatus(novelId, 0, 1005, 100.0f);
    }

    @Override
    public final void onUpdateDownloadStatus(String url, int taskStatus, float progress) {
        com.uc.infoflow.qiqu.base.download.DownloadTask downloadTask = InfoFlowDownloader.getInstance().findTask(url);
        if (downloadTask != null) {
            // The downloader URL is used to find the novel task.
            DownloadTask task = findTaskByNovelId(downloadTask.taskInfo.url);
            if (task != null) {
                int status = taskStatus;
                // A user pause (status 1) or waiting for Wi-Fi forces status 1 unless the task is
                // flagged resumed.
                if (task.status == 1 && !task.resumed) {
                    status = 1;
                }
                boolean noWifi = false;
                if (this.listener != null) {
                    noWifi = this.listener.onGetWaitingWifiState();
                }
                if (noWifi && !task.resumed) {
                    status = 1;
                }
                // Keeps savePath in step with the downloader's actual directory and file name.
                task.savePath = downloadTask.taskInfo.filePath + downloadTask.taskInfo.fileName;
                // A finished download overrides both pause rules and becomes 307.
                if (DownloadErrorCodes.toErrorCode(downloadTask.taskInfo.state) == 1005) {
                    status = 307;
                }
                updateTaskStatus(task, status);
                if (DownloadErrorCodes.toErrorCode(downloadTask.taskInfo.state) == 1005) {
                    if (this.catalogLoadedIds.contains(task.downloadKey)) {
                        combineContentAsync(task.downloadKey);
                    } else {
                        requestCatalog(task.downloadKey);
                    }
                    // Finished downloads report 99.9 because the combine is still pending; 100
                    // comes only from onCatalogMergeContentFinish.
                    progress = 99.9f;
                }
                if (this.listener != null) {
                    this.listener.onUpdateDownloadStatus(task.downloadKey, 0, status, progress);
                }
            }
        }
    }
}
