/*
 * Restarts the library download using the downloader's current soVersion, mSize and md5.
 * SoMd5CheckTask posts it after a checksum mismatch when a version string is set.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

final class SoDownloadRetryTask implements Runnable {
    final SoMd5CheckTask verifyTask;

    SoDownloadRetryTask(SoMd5CheckTask verifyTask) {
        this.verifyTask = verifyTask;
    }

    @Override
    public final void run() {
        this.verifyTask.downloader.startDownload(this.verifyTask.downloader.soVersion, this.verifyTask.downloader.mSize, 
            this.verifyTask.downloader.soVersion, this.verifyTask.downloader.md5);
    }
}
