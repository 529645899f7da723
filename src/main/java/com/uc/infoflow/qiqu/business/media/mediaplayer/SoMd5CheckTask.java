/*
 * Checks a downloaded library file against the downloader's md5. A matching file, or an empty md5,
 * reports success. A mismatch deletes the file, then posts a retry when soVersion is set and a
 * failure task otherwise.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;

import java.io.File;

final class SoMd5CheckTask implements Runnable {
    final VideoSoDownloader downloader;
    final File file;

    SoMd5CheckTask(VideoSoDownloader downloader, File file) {
        this.downloader = downloader;
        this.file = file;
    }

    @Override
    public final void run() {
        try {
            // An empty md5 skips the check entirely and counts as success.
            if (!StringUtils.isEmpty(this.downloader.md5) && !FileUtils.checkFileMd5(this.file, this.downloader.md5, 5000L)) {
                FileUtils.delete(this.file);
                if (!StringUtils.isEmpty(this.downloader.soVersion)) {
                    this.downloader.mHandler.post(new SoDownloadRetryTask(this));
                } else {
                    this.downloader.mHandler.post(new SoDownloadFailTask(this));
                }
            } else {
                // The success listener runs on the current thread, while retry and failure are
                // posted through mHandler.
                this.downloader.listener.onSoDownloadSuccess();
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
            this.downloader.mHandler.post(new SoDownloadFailTask(this));
        }
    }
}
