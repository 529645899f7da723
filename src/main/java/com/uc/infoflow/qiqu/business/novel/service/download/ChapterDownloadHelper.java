/*
 * Caches a novel's chapters to local files on a cached thread pool and reports status and progress
 * to the inherited listener. downloadNovel, resumeTask and resumeAll each build a
 * ChapterDownloadTask, store it in runningTasks under the novel id and hand it to the pool.
 * pauseTask and pauseAll stop a task by setting its cancelled flag, which the worker checks
 * between chapters. The worker fetches and writes each uncached chapter, passes the updated list
 * to the catalog service's work thread, and sends progress back through DownloadHandler as what=1
 * messages.
 */
package com.uc.infoflow.qiqu.business.novel.service.download;

import android.os.Message;
import android.text.TextUtils;

import com.uc.base.system.NetworkUtil;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.framework.NamedHandler;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogCacheManager;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.catalog.cache.CatalogDatabase;
import com.uc.infoflow.qiqu.business.novel.controllers.INovelDispatcherServiceCallback;
import com.uc.infoflow.qiqu.business.novel.controllers.NovelActivityTracker;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelFileHelper;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelNetworRequestHelper;
import com.uc.infoflow.qiqu.business.novel.model.data.ChapterContentResult;
import com.uc.infoflow.qiqu.business.novel.service.CatalogAppendTask;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.util.base.log.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 缓存小说章节.
 */
public final class ChapterDownloadHelper extends AbstractNovelDownloadHelper {
    /**
     * Tasks never wait behind one another; a new thread is made when no idle one is free, so
     * several novels can download at once.
     */
    private ExecutorService mThreadPool = null;
    /**
     * Maps a novel id to the ChapterDownloadTask most recently started for it; pauseTask and
     * pauseAll look tasks up here to set their cancelled flag.
     */
    private HashMap runningTasks = null;
    DownloadHandler handler;

    public ChapterDownloadHelper(INovelDownloadListener listener, INovelDispatcherServiceCallback callback) {
        super(listener, callback);
        mThreadPool = Executors.newCachedThreadPool();
        runningTasks = new HashMap();
        handler = new DownloadHandler(this, "ChapterDownloadHelper");
    }

    /**
     * An empty id is reported with status 1006 and returns false. Otherwise the registered
     * DownloadTask is reused, or a new one is registered. When the listener is waiting for Wi-Fi
     * and requestState is false, the task is only marked status 1 and reported, and no thread
     * starts. Otherwise resumed records requestState; pauseAll skips tasks whose resumed flag is
     * true.
     */
    @Override
    public final boolean downloadNovel(String novelId, String downloadUrl, boolean requestState) {
        boolean success = true;

        // 变量有效性检查
        if (TextUtils.isEmpty(novelId)) {
            listener.onUpdateDownloadStatus(novelId, 1, 1006, 0.0F);
            return false;
        }

        DownloadTask taskInfo = getTask(novelId);
        if (null == taskInfo) {
            taskInfo = new DownloadTask(-1, novelId, downloadUrl);
            registerTask(taskInfo);
        }

        if (listener.onGetWaitingWifiState() && !requestState) {
            taskInfo.status = 1;
            listener.onUpdateDownloadStatus(novelId, 1, 1, 0.0F);
        } else {
            taskInfo.enabled = false;
            taskInfo.resumed = requestState;

            ChapterDownloadTask task = new ChapterDownloadTask(novelId, false);
            // put replaces any earlier entry for this novel, so a later pauseTask reaches only
            // this newest task.
            runningTasks.put(task.novelId, task);
            mThreadPool.execute(task);
        }

        return success;
    }

    /**
     * Does nothing unless the novel is in tasks. It starts a fresh worker that needs no Wi-Fi and
     * leaves the resumed flag unchanged.
     */
    @Override
    public final void resumeTask(String novelId) {
        DownloadTask taskInfo = getTask(novelId);

        if (null != taskInfo) {
            ChapterDownloadTask task = new ChapterDownloadTask(novelId);
            runningTasks.put(task.novelId, task);
            mThreadPool.submit(task);
        }
    }

    /**
     * The flag is read only between chapters, so a chapter already being fetched finishes first.
     * The status change and listener call happen here, on the caller's thread.
     */
    @Override
    public final void pauseTask(String novelId) {
        ChapterDownloadTask task = (ChapterDownloadTask) runningTasks.get(novelId);
        if (task != null) {
            task.cancelled = true;
            runningTasks.remove(novelId);
        }

        DownloadTask taskInfo = getTask(novelId);
        if (null != taskInfo) {
            taskInfo.status = 1004;

            // DownloadHandler drops this novel's queued progress while it stays at 1004, so a late
            // progress report cannot overwrite the 1004 status.

            listener.onUpdateDownloadStatus(novelId, 1, taskInfo.status, 0.0F);
        }
    }

    /**
     * pauseTask must run first, while the DownloadTask is still in tasks. After cancelTask its
     * lookup would find nothing and no 1004 would be sent.
     */
    @Override
    public final void removeTask(String novelId) {
        pauseTask(novelId);
        cancelTask(novelId);
    }

    /**
     * Only forgets the novel. A worker that is already running is not flagged and goes on to the
     * end of its list.
     */
    @Override
    public final void cancelTask(String novelId) {
        tasks.remove(novelId);
        runningTasks.remove(novelId);
    }

    /**
     * Starts a Wi-Fi-only worker for every registered novel, whatever its status, and replaces
     * each runningTasks entry.
     */
    @Override
    public final void resumeAll() {
        for (Iterator iterator = tasks.values().iterator(); iterator.hasNext();) {
            DownloadTask taskInfo = (DownloadTask) iterator.next();
            if (taskInfo != null) {
                // 仅在wifi下执行的任务
                ChapterDownloadTask task = new ChapterDownloadTask(taskInfo.downloadKey, (byte) 0);
                runningTasks.put(taskInfo.downloadKey, task);
                mThreadPool.submit(task);
            }
        }
    }

    /**
     * Unlike pauseTask, this keeps the runningTasks entries and leaves the status and the listener
     * alone. Each flagged worker's own final report carries 1004.
     */
    @Override
    public final void pauseAll() {
        if (runningTasks != null) {
            for (Iterator iterator = tasks.values().iterator(); iterator.hasNext();) {
                DownloadTask taskInfo = (DownloadTask) iterator.next();
                if (taskInfo != null && !taskInfo.resumed) {
                    ChapterDownloadTask task = (ChapterDownloadTask) runningTasks.get(taskInfo.downloadKey);
                    if (task != null) {
                        task.cancelled = true;
                    }
                }
            }
        }
    }

    @Override
    public final DownloadTask getTask(String novelId) {
        return (DownloadTask) tasks.get(novelId);
    }

    /**
     * 章节缓存进度. <br>
     */
    public final class DownloadProgress {
        /*
         * 小说ID
         */
        public String novelId;

        /*
         * 缓存进度
         */
        public float progress = 0;

        /*
         * 缓存状态
         */
        public int status = 0;

    }

    /**
     * Holds the helper through a WeakReference so that pending messages do not keep it reachable.
     * Once the helper is collected, every message is ignored.
     */
    private static final class DownloadHandler extends NamedHandler {
        WeakReference ownerRef;

        public DownloadHandler(ChapterDownloadHelper helper, String name) {
            super(name);
            ownerRef = new WeakReference(helper);
        }

        @Override
        public final void handleMessage(Message msg) {
            ChapterDownloadHelper helper = (ChapterDownloadHelper) ownerRef.get();
            if (helper != null) {
                // Only what=1 is handled; reportStatus sends it with a DownloadProgress payload.
                switch (msg.what) {
                    case 1:
                        DownloadProgress downloadProgress = (DownloadProgress) msg.obj;
                        if (downloadProgress != null && helper.listener != null) {
                            DownloadTask taskInfo = helper.getTask(downloadProgress.novelId);
                            if (taskInfo != null && taskInfo.status == 1004 && downloadProgress.status != 1004) {
                                break;
                            }
                            helper.listener.onUpdateDownloadStatus(downloadProgress.novelId, 1,
                                    downloadProgress.status, downloadProgress.progress);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Makes one pass over a novel's uncached chapters on a pool thread. The byte constructor makes
     * the task Wi-Fi-only. cancelled is volatile because pauseTask and pauseAll write it from
     * another thread while run polls it.
     */
    final class ChapterDownloadTask implements Runnable {
        volatile boolean cancelled = false;

        private boolean silent = false;
        private boolean wifiOnly = false;
        String novelId;
        /** The helper running this task, for tasks posted back to cancel it. */
        final ChapterDownloadHelper helper = ChapterDownloadHelper.this;

        public ChapterDownloadTask(String novelId2) {
            novelId = novelId2;
        }

        /**
         * Used by resumeAll. The byte argument only selects this overload, and its value is never
         * read.
         */
        public ChapterDownloadTask(String novelId2, byte wifiOnly2) {
            novelId = novelId2;
            silent = false;
            wifiOnly = true;
        }

        public ChapterDownloadTask(String novelId2, boolean silent2) {
            novelId = novelId2;
            silent = false;
        }

        @Override
        public final void run() {
            Log.d("ChaptersDownloadHelper", "NovelChaptersDownloadTask run");
            int state = 1005;

            // A Wi-Fi-only task started off Wi-Fi returns without reporting anything and leaves
            // the DownloadTask status as it was.
            if (wifiOnly && !NetworkUtil.isWifi()) {
                return;
            }

            // 开关未打开时, 只在启动后三分钟内执行
            if (!FeatureSwitch.enabled) {
                long now = System.currentTimeMillis();
                if (now - NovelActivityTracker.lastActiveTime > 180000L) {
                    return;
                }
            }

            float progress = 0.0F;
            DownloadTask task = (DownloadTask) tasks.get(novelId);
            if (task != null) {
                task.status = 309;
            }
            if (!silent) {
                // The first 309 report, with 0 progress, goes through ProgressNotifyTask rather
                // than as a what=1 message.
                handler.post(new ProgressNotifyTask(ChapterDownloadHelper.this, novelId));
            }

            List chapterList = null;
            // A pause that arrives between submission and this check skips the query, and the task
            // reports 1004 with 0 progress.
            if (cancelled) {
                state = 1004;
            } else {
                // 从数据库读取未缓存的章节
                CatalogCacheManager cacheManager = catalogService.catalogCache;
                CatalogDatabase database = cacheManager.database;
                // Selects chapters that have a content_key but an empty offline_file_path. A
                // failed write clears the path again, so that chapter is selected on the next run.
                chapterList = CatalogDatabase.queryItems(novelId, "offline_file_path = '' and content_key <> ''");
                if (chapterList != null && chapterList.size() > 0) {
                    int listSize = chapterList.size();

                    int progressCount = 0;
                    // From here on, state holds the outcome of the latest chapter, not of the
                    // whole run.
                    state = 0;
                    for (; progressCount < listSize; progressCount++) {
                        if (cancelled) {
                            state = 1004;
                            break;
                        }

                        CatalogItem catalogItem = (CatalogItem) chapterList.get(progressCount);
                        // Skipped items still count toward listSize. With 4 chapters where the
                        // third has no key, progress goes 25, 50, then 100 after the fourth.
                        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.contentKey)) {
                            // 尝试从网络获取
                            byte[] bytes = null;
                            try {
                                bytes = NovelNetworRequestHelper.readNovelContent(catalogItem.contentKey, true);
                            } catch (NovelNetworRequestHelper.NetworkException nwE) {
                                // The loop continues after a network failure; 1006 stays only
                                // until a later chapter succeeds.
                                ExceptionHandler.processFatalException(nwE);
                                state = 1006;
                            } catch (NovelNetworRequestHelper.ChapterNetOssRetryException retryE) {
                                String host = CatalogCacheManager.getOssDomain(novelId);
                                String replacedUrl = NovelUtils.replaceHost(catalogItem.contentKey, host);
                                try {
                                    // 替换host下载
                                    bytes = NovelNetworRequestHelper.readNovelContent(replacedUrl, false);
                                } catch (NovelNetworRequestHelper.NetworkException nwE) {
                                    state = 1006;
                                } catch (NovelNetworRequestHelper.ChapterNetOssRetryException retryReplaceE) {
                                }
                            }

                            // Any fetched chapter advances progress and sets state 309, even if
                            // writing it fails.
                            if (bytes != null) {
                                catalogItem.offlineFilePath = NovelFileHelper.getNovelFilePath(novelId);

                                // 写文件
                                ChapterContentResult contentResult = NovelFileHelper.writeNovelData(catalogItem.fileName,
                                        catalogItem.offlineFilePath, bytes);
                                // The key and iv returned by the write are kept on the item so the
                                // written file can be read back later.
                                if (contentResult != null && contentResult.errorCode == 0) {
                                    catalogItem.key = contentResult.key;
                                    catalogItem.iv = contentResult.iv;
                                } else {
                                    catalogItem.offlineFilePath = "";
                                }

                                // With 4 chapters, finishing index 1 gives (1 + 1) * 100 / 4 = 50.
                                progress = (progressCount + 1) * 100.0F / listSize;
                                if (!silent) {
                                    reportStatus(309, progress);
                                }

                                state = 309;
                            }
                        }
                    }

                    // Reached only when cancellation did not break the loop. If chapter 1 of 3
                    // fails and the later ones succeed, state is 309 here, so the run ends at 1005
                    // with 100.
                    if (progressCount == listSize) {
                        if (state != 1006) {
                            progress = 100.0F;
                            state = 1005;
                        }
                    }
                } else {
                    // An empty or missing list counts as fully cached and is reported as 1005 with
                    // progress still 0.
                    state = 1005;
                }
            }

            // This also runs after a pause, so items already written pass on their new paths and
            // keys. ensureWorkThread is called before workHandler is used.
            if (catalogService != null) {
                if (!TextUtils.isEmpty(novelId) && chapterList != null && chapterList.size() != 0) {
                    catalogService.ensureWorkThread();
                    catalogService.workHandler.post(new CatalogAppendTask(catalogService, novelId, chapterList));
                }
            }

            reportStatus(state, progress);
        }

        /**
         * The final states 1005 and 1006 also post a DownloadCancelTask for this task. Unless
         * silent, each call, including the 309 progress calls, sends a what=1 message.
         */
        private void reportStatus(int status, float progress) {
            if (1005 == status || 1006 == status) {
                handler.post(new DownloadCancelTask(this));
            }

            if (!silent && handler != null) {
                Message message = Message.obtain();
                message.what = 1;

                DownloadProgress downloadProgress = new DownloadProgress();
                downloadProgress.novelId = novelId;
                downloadProgress.status = status;
                downloadProgress.progress = progress;
                message.obj = downloadProgress;

                handler.sendMessage(message);
            }
        }
    }
}
