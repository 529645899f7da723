/*
 * Timer task that adds one to errorRetryCount on each run, marks the timer as scheduled, and
 * checks whether a fixed site is reachable. When it is, it issues action 18 with no task and stops
 * the backoff timer. When it is not, it stops the timer once ten runs have been counted.
 */
package com.uc.infoflow.qiqu.base.download;

import java.util.TimerTask;

import com.uc.infoflow.qiqu.base.download.net.HttpRequests;

final class NetworkRecheckTask extends TimerTask {
    final DownloadCenter downloader;

    NetworkRecheckTask(DownloadCenter downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void run() {
        DownloadCenter downloadCenter = this.downloader;
        downloadCenter.errorRetryCount++;
        DownloadCenter.markTimerScheduled(this.downloader);
        if (HttpRequests.isSiteReachable("http://m.facebook.com")) {
            new StringBuilder("TestNetwork 网络是通的,恢复下载。测试网络次数：").append(this.downloader.errorRetryCount);
            this.downloader.handleAction(null, false, 18);
            DownloadCenter.stopBackoffTimer(this.downloader);
            return;
        }
        new StringBuilder("TestNetwork 网络是不通的,等待下次测试。测试网络次数：").append(this.downloader.errorRetryCount);
        if (this.downloader.errorRetryCount >= 10) {
            DownloadCenter.stopBackoffTimer(this.downloader);
        }
    }
}
