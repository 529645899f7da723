/*
 * Runnable that deletes a url's download marker file; it is posted to the work thread once a load
 * completes, which lets isImageAvailable report the image.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.utils.alternative;

import com.uc.base.util.file.FileUtils;

final class FileDeleteTask implements Runnable {
    final String path;

    FileDeleteTask(String str) {
        this.path = str;
    }

    public final void run() {
        FileUtils.delete(AdImageCache.getDownloadMarkerPath(this.path));
    }
}
