/*
 * Downloads a native player library and hands the finished file to a background MD5 check.
 * startDownload first checks free space, then queues a download into the app data directory and
 * records the expected URL, size, version and MD5. The constructor registers the instance with the
 * shared downloader, so every status event arrives at onUpdateDownloadStatus. That method drops
 * events for any URL other than the one last started. Failures found here are reported to the
 * listener given at construction.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import android.os.Handler;

import com.UCMobile.Apollo.util.ContextUtils;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.NamedHandler;
import com.uc.infoflow.qiqu.base.download.DownloadTask;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloadListener;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.model.DeviceStore;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;

public final class VideoSoDownloader implements InfoFlowDownloadListener {
    String soVersion;
    String md5;
    int mSize;
    String cachedValue;
    int retryCount;
    boolean extracting = false;
    boolean downloading;
    VideoSoDownloadListener listener;
    Handler mHandler;
    private String soUrl;
    boolean done = false;
    private long lastUpdateTime = 0L;
    String downloadTag;
    // Set by the upgrade message before a download: whether the device can run the core, its SDK
    // level and the library name to fetch.
    public boolean compatible;
    public int sdkVersion;
    public String soName;

    /**
     * Registration happens once per instance, so each instance receives events for every download,
     * not only its own.
     */
    public VideoSoDownloader(VideoSoDownloadListener listener) {
        this.cachedValue = null;
        this.listener = listener;
        this.mHandler = new NamedHandler(this.getClass().getName());
        InfoFlowDownloader.getInstance().addListener(this);
    }

    /**
     * An empty URL does nothing and fires no callback. Otherwise more than 20971520 bytes (20 MiB)
     * must be free in the data directory, or failure is reported at once and nothing is queued.
     */
    public final void startDownload(String soUrl, int newSize, String newVersion, String newMd5) {
        if (!StringUtils.isEmpty(soUrl)) {
            boolean enoughSpace = 20971520L < FileUtils.getSDCardAvailableSize(ContextUtils.getDataDir(AppContextHolder.getContext()));

            if (!enoughSpace) {
                this.listener.onSoDownloadFail();
            } else {
                String dataDir = ContextUtils.getDataDir(AppContextHolder.getContext());
                // Once retryCount reaches 20, the u3player.so already in the data directory is
                // deleted before downloading again.
                if (this.retryCount >= 20) {
                    FileUtils.delete(dataDir + "u3player.so");
                }

                InfoFlowDownloader.getInstance();
                InfoFlowDownloader.createDownloadTask(soUrl, dataDir, this.downloadTag);
                this.soUrl = soUrl;
                this.md5 = newMd5;
                this.mSize = newSize;
                this.soVersion = newVersion;
                // Clearing extracting and done starts a fresh cycle for this download.
                this.extracting = false;
                this.done = false;
            }
        }

    }

    static void reportDownloadStat() {
        DeviceStore.commitIntValue("2692979B693227B5BAD97907D129C8C8", 0);
    }

    @Override
    public final void onUpdateDownloadStatus(String url, int status, float progress) {
        // Matching uses the exact URL string. Events that arrive before any start, while soUrl is
        // still null, are ignored.
        if (soUrl != null && soUrl.equals(url)) {
            switch(status) {
                // Only status 1005 is handled. Other statuses do nothing here, and the progress
                // value is not forwarded.
                case 1005:
                    if (this.lastUpdateTime > 0L) {
                        System.currentTimeMillis();
                        this.lastUpdateTime = 0L;
                    }

                    reportDownloadStat();
                    DownloadTask task = InfoFlowDownloader.getInstance().findTask(url);
                    // If the task can no longer be found, nothing is reported to the listener.
                    if (task != null) {
                        String sodir = ContextUtils.getDataDir(AppContextHolder.getContext()) + task.taskInfo.fileName;
                        // cachedValue is read from DeviceStore only while it is empty, with "" as
                        // the default.
                        if (StringUtils.isEmpty(cachedValue)) {
                            cachedValue = DeviceStore.getStringValue("447EC9698209622E80A965638A7007D6", "");
                        }

                        File file = new File(sodir);
                        // A missing file counts as failure. Otherwise the MD5 check runs on a
                        // worker thread and receives this downloader and the file.
                        if (!file.exists()) {
                            listener.onSoDownloadFail();
                        } else {
                            ThreadManager.execute(new SoMd5CheckTask(this, file));
                        }
                    }
            }
        }

    }

    public interface VideoSoDownloadListener {
        void onSoDownloadProgress(long progress);

        void onSoDownloadFail();

        void onSoDownloadSuccess();
    }
}
