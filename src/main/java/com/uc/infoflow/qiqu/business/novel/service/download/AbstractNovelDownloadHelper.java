/*
 * Base for the novel download helpers, holding their shared task map, listener and catalog
 * service. Tasks are stored by download key, while lookups by novel id scan every stored value and
 * return the first match. Subclasses implement per-novel removal, cancel, pause, resume and
 * download, plus pausing and resuming every task. Through the listener a helper asks its owner
 * whether downloads wait for Wi-Fi, requests a content download and reports status changes.
 */
package com.uc.infoflow.qiqu.business.novel.service.download;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.controllers.INovelDispatcherServiceCallback;
import com.uc.infoflow.qiqu.business.novel.service.NovelCatalogService;

import java.util.HashMap;
import java.util.Iterator;

public abstract class AbstractNovelDownloadHelper {
    protected INovelDownloadListener listener;
    protected HashMap tasks;
    protected NovelCatalogService catalogService;

    public AbstractNovelDownloadHelper(INovelDownloadListener listener, INovelDispatcherServiceCallback callback) {
        this.listener = listener;
        tasks = new HashMap<>();
        // The catalog service is fetched once here, so callback must not be null.
        catalogService = callback.getNovelCatalogService();
    }

    public boolean startTask(String novelId, String url, boolean autoStart, boolean force) {
        // Returns false unless a subclass overrides it.
        return false;
    }

    protected final void registerTask(DownloadTask task) {
        // A task whose download key is already present replaces the earlier one, since HashMap.put
        // overwrites.
        tasks.put(task.downloadKey, task);
    }

    protected final DownloadTask findTaskByNovelId(String novelId) {
        // A null or empty id returns null without scanning, and null map values are skipped by the
        // loop condition.
        if (StringUtils.isNotEmpty(novelId)) {
            Iterator iterator = tasks.values().iterator();
            DownloadTask task;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                task = (DownloadTask) iterator.next();
            } while (task == null || !novelId.equals(task.novelId));
            return task;
        }
        return null;
    }

    public abstract void removeTask(String novelId);

    public abstract void cancelTask(String novelId);

    public abstract DownloadTask getTask(String novelId);

    public abstract boolean downloadNovel(String novelId, String downloadUrl, boolean force);

    public abstract void resumeAll();

    public abstract void pauseAll();

    public abstract void pauseTask(String novelId);

    public abstract void resumeTask(String novelId);

    public interface INovelDownloadListener {
        boolean onGetWaitingWifiState();

        boolean onRequestOssDownload(String novelId);

        void onUpdateDownloadStatus(String novelId, int type, int status, float progress);
    }

    public final class DownloadTask {
        public boolean cancelled;
        public boolean enabled = true;
        public int progress = 0;
        public String novelId = "";
        public String savePath = "";
        public int status = 99;
        public int retries = 0;
        public boolean resumed = false;
        public String downloadKey;
        /** Offline package status kept with the task's download record. */
        public int offlineStatus;

        /**
         * Progress becomes -1 and status 0, overriding the field initializers of 0 and 99.
         */
        public DownloadTask(int flags, String downloadKey, String novelId) {
            progress = -1;
            this.downloadKey = downloadKey;
            status = 0;
            this.novelId = novelId;
            savePath = "";
        }
    }
}
