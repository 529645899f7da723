/*
 * Posted through ThreadManager by OfflineSuccessObserver, this task turns an album's track list
 * into download beans and hands them to the batch downloader held in the observer's OfflineConfig.
 * Tracks already downloaded are skipped, so re-running it for the same album queues only what is
 * still missing. Each queued bean goes into two sets: pendingTasks, which downloadPending drains,
 * and allTasks, which the downloader checks every callback URL against.
 */
package com.uc.infoflow.qiqu.business.audios.offline;

import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.business.audios.download.AudioBean;
import com.uc.infoflow.qiqu.business.audios.download.AudioDownloadedFileObserver;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.AlbumTracksResponse;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class OfflineListBuilder implements Runnable {

    final OfflineSuccessObserver parent;
    final AlbumTracksResponse response;

    OfflineListBuilder(OfflineSuccessObserver stateHandler, AlbumTracksResponse albumtracksresponse) {
        parent = stateHandler;
        response = albumtracksresponse;
    }

    @Override
    public final void run() {
        // A null track list does nothing at all: no stats report and no download start.
        if (response.tracks != null) {
            OfflineConfig configx = parent.config;
            List tracks = response.tracks;
            List tracksToDownload = new ArrayList();
            //筛选需要离线的音频
            Iterator iterator = tracks.iterator();
            while (iterator.hasNext()) {
                AudioItem2 audioItem2 = (AudioItem2) iterator.next();
                // Null entries and tracks whose id is already downloaded are skipped. The bean's
                // url is the page URL, and that string is the key later matched in the download
                // callbacks.
                if (audioItem2 != null && !AudioDownloadedFileObserver.getInstance().isDownloaded(audioItem2.getId())) {
                    AudioBean audioBean = new AudioBean();
                    audioBean.id = String.valueOf(audioItem2.getId());
                    audioBean.title = audioItem2.getTitle();
                    audioBean.url = audioItem2.getPageUrl();
                    audioBean.albumId = audioItem2.getAlbumId();
                    audioBean.albumTitle = audioItem2.albumTitle;
                    audioBean.umsId = audioItem2.umsId;
                    tracksToDownload.add(audioBean);
                }
            }
            // The debug toast shows either the number of new tracks or a message that there are
            // none.
            if (configx.DEBUG) {
                ToastManager.getInstance().showText(tracksToDownload.size() > 0 ? "开始离线，数量" +tracksToDownload.size() : "无新离线音频", 0);
            }
            StatsReporter.getInstance();
            // The count is reported even when it is zero.
            StatsReporter.reportOfflineDownload(0, tracksToDownload.size());
            configx.downloader.pendingTasks.addAll(tracksToDownload);
            // Adding to allTasks as well is required: without it, hasTask rejects the callbacks
            // for these URLs and the beans stay in the downloading set.
            configx.downloader.allTasks.addAll(tracksToDownload);
            // Starts every pending bean, including beans left from earlier batches. With an empty
            // batch it only clears the empty pending set.
            parent.config.downloader.downloadPending();
        }
    }
}
