/*
 * Adapts a Runnable to java.util.Timer: when the timer fires, run() calls the wrapped Runnable on
 * the timer's thread.
 */
package com.uc.infoflow.qiqu.base.download;

import java.util.TimerTask;

final class DelayedTask extends TimerTask {
    final DownloadCenter downloader;
    final Runnable runnable;

    DelayedTask(DownloadCenter downloader, Runnable runnable) {
        this.downloader = downloader;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        this.runnable.run();
    }
}
