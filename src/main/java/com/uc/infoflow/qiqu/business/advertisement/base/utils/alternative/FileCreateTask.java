/*
 * Runnable that creates a url's download marker file; it is posted to the work thread when a load
 * starts, keeping the file write off the calling thread.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.utils.alternative;

import com.uc.base.util.file.FileUtils;

final class FileCreateTask implements Runnable {
    final String path;

    FileCreateTask(String str) {
        this.path = str;
    }

    public final void run() {
        FileUtils.createNewFile(AdImageCache.getDownloadMarkerPath(this.path));
    }
}
