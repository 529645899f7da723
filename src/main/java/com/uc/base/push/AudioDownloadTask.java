/*
 * Starts a batch download of push audio items when on Wi-Fi, first recording their ids in the
 * handler's shared pendingIds set; off Wi-Fi it posts an AudioStartTask instead, so the push is
 * shown without audio.
 */
package com.uc.base.push;

import android.text.TextUtils;

import com.uc.base.system.NetworkUtil;
import com.uc.infoflow.qiqu.business.audios.download.AudioBean;
import com.uc.util.base.thread.ThreadManager;

import java.util.List;

final class AudioDownloadTask implements Runnable {
    final AudioPushHandler manager;
    final List audios;

    AudioDownloadTask(AudioPushHandler audioPushManager, List list) {
        this.manager = audioPushManager;
        this.audios = list;
    }

    @Override
    public final void run() {
        if (NetworkUtil.isWifi()) {
            // Clearing first means pendingIds holds only this batch; null beans and empty ids are
            // skipped, so it can end up with fewer entries than audios.
            this.manager.pendingIds.clear();
            for (AudioBean audioBean : (List<AudioBean>) this.audios) {
                if (audioBean != null && !TextUtils.isEmpty(audioBean.id)) {
                    this.manager.pendingIds.add(audioBean.id);
                }
            }
            com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter.getInstance();
            // The reported count is audios.size(), which includes any null entries skipped above.
            com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter.reportPushDownload(0, this.audios.size());
            PushStatistics.reportDownload(0, this.audios.size());
            this.manager.downloadBean = new com.uc.infoflow.qiqu.business.audios.download.AudioBatchDownloader(this.audios, this.manager);
            this.manager.downloadBean.startDownload();
            return;
        }
        ThreadManager.post(2, new AudioStartTask(this));
    }
}
