/*
 * Runs the off-Wi-Fi branch of AudioDownloadTask: reports download code 2 with a count of 0 to
 * both stat sinks, then shows the push through the same handler without audio.
 */
package com.uc.base.push;

final class AudioStartTask implements Runnable {
    final AudioDownloadTask downloadTask;

    AudioStartTask(AudioDownloadTask audioDownloadTask) {
        this.downloadTask = audioDownloadTask;
    }

    @Override
    public final void run() {
        com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter.getInstance();
        com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter.reportPushDownload(2, 0);
        PushStatistics.reportDownload(2, 0);
        AudioPushHandler.showPushWithoutAudios(this.downloadTask.manager);
    }
}
