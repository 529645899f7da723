/*
 * A Runnable that reports a failed download of one URL to each listener in the AudioDownloader's
 * listeners list, passing the captured task info unchanged. The list is read when run executes,
 * not when the task is built.
 */
package com.uc.infoflow.qiqu.business.audios.download;

import com.uc.infoflow.qiqu.base.download.DownloadTaskInfo;

import java.util.Iterator;

final class NotifyFailTask implements Runnable {

    final AudioDownloader outer;
    final String url;
    final DownloadTaskInfo taskInfo;

    NotifyFailTask(AudioDownloader audiodownloader, String s, DownloadTaskInfo downloadtaskinfo) {
        outer = audiodownloader;
        url = s;
        taskInfo = downloadtaskinfo;
    }

    @Override
    public final void run() {
        Iterator iterator = outer.listeners.iterator();
        while (iterator.hasNext())
            ((IAudioDownloadListener)iterator.next()).onDownloadFail(url, taskInfo);
    }
}
