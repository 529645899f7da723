/*
 * Runnable that restarts, in the owner service's task manager, the download whose id is the given
 * url. A null or empty url does nothing.
 */
package com.uc.base.download;

import android.text.TextUtils;

// 处理次要 URL 的任务类
final class UrlSecondaryTask implements Runnable {
    final DownloadServiceStub owner;
    final String url;

    // 构造函数，接收下载提交器和 URL
    UrlSecondaryTask(DownloadServiceStub downloadSubmitter, String s) {
        owner = downloadSubmitter;
        url = s;
    }

    // 任务执行方法，在下载管理器中处理次要 URL
    @Override
    public final void run() {
        if (!TextUtils.isEmpty(url))
            owner.service.taskManager.restartById(url);
    }
}
