/*
 * Posted by DownloadServiceStub.removeTask. It asks DownloadCenter to delete the task identified
 * by the url, and also deletes the file when needDeleteFile is set.
 */
package com.uc.base.download;

import android.text.TextUtils;

final class RemoveTask implements Runnable {

    final String url;
    final boolean needDeleteFile;
    final DownloadServiceStub owner;

    RemoveTask(DownloadServiceStub downloadServiceStub, String url1, boolean needDeleteFile1) {
        owner = downloadServiceStub;
        url = url1;
        needDeleteFile = needDeleteFile1;
    }

    @Override
    public final void run() {
        // A null or empty url is ignored, so no call reaches DownloadCenter.
        if (!TextUtils.isEmpty(url)) {
            owner.service.taskManager.deleteById(url, needDeleteFile);
        }
    }
}
