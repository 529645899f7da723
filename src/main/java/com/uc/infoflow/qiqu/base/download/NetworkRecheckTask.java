package com.uc.infoflow.qiqu.base.download;

import java.util.TimerTask;

import com.uc.infoflow.qiqu.base.download.net.HttpRequests;

/**
 * Timer job that probes connectivity and resumes downloads once the network answers.
 */
final class NetworkRecheckTask extends TimerTask {
    final DownloadCenter downloader;

    NetworkRecheckTask(DownloadCenter downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void run() {
        DownloadCenter downloadCenter = this.downloader;
        downloadCenter.networkTestCount++;
        this.downloader.prepareNetworkCheck();
        // A reachable site means the network is up, so queued tasks are started and paused
        // downloads are resumed.
        if (HttpRequests.isSiteReachable("http://m.facebook.com")) {
            new StringBuilder("TestNetwork 网络是通的,恢复下载。测试网络次数：").append(this.downloader.networkTestCount);
            this.downloader.startTasks(null, false, 18);
            this.downloader.resumeDownloads();
            return;
        }
        new StringBuilder("TestNetwork 网络是不通的,等待下次测试。测试网络次数：").append(this.downloader.networkTestCount);
        // After 10 failed probes, downloads are resumed anyway so they are not held back forever.
        if (this.downloader.networkTestCount >= 10) {
            this.downloader.resumeDownloads();
        }
    }
}
