/*
 * Posted by DownloadServiceStub.resumeTask. It resumes the DownloadCenter task identified by url,
 * and does nothing for a null or empty url.
 */
package com.uc.base.download;

import android.text.TextUtils;

final class ResumeTask implements Runnable {

    final String url;
    final DownloadServiceStub     owner;

    ResumeTask(DownloadServiceStub downloadServiceStub, String url1) {
        owner = downloadServiceStub;
        url = url1;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(url)) {
            owner.service.taskManager.resumeById(url);
        }
    }
}
