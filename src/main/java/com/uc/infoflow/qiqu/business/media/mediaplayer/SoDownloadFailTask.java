/*
 * Runnable that, when run, calls onSoDownloadFail on the listener reached through the wrapped MD5
 * check task's downloader, read at run time.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

final class SoDownloadFailTask implements Runnable {
    final SoMd5CheckTask md5CheckTask;

    SoDownloadFailTask(SoMd5CheckTask soMd5CheckTask) {
        this.md5CheckTask = soMd5CheckTask;
    }

    @Override
    public final void run() {
        this.md5CheckTask.downloader.listener.onSoDownloadFail();
    }
}
