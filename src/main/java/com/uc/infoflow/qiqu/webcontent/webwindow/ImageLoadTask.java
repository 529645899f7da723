/*
 * Tries to save an image through ImageSaveManager.saveImage and stores the result in the manager's
 * saving flag. If that fails and loading on a miss is set, it starts an ImageLoader request using
 * RGB_565 bitmaps and disk caching. That request's ImageDownloadListener later moves the
 * downloaded file and notifies the same manager.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListenerEx;

final class ImageLoadTask implements Runnable {
    final ImageSaveManager host;
    final boolean loadOnMiss;
    final String url;

    ImageLoadTask(ImageSaveManager imageSaveManager, String url, boolean loadOnMiss) {
        this.host = imageSaveManager;
        this.url = url;
        this.loadOnMiss = true;
    }

    @Override
    public final void run() {
        // The flag is written before the fallback starts, so it stays false while the fallback
        // download is running.
        this.host.saving = this.host.saveImage(this.url);
        if (!this.host.saving && this.loadOnMiss) {
            ImageSaveManager imageSaveManager = this.host;
            String str = this.url;
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565);
            builder.cacheOnDisc(true);
            DisplayImageOptions options = builder.build();
            ImageLoadingListenerEx imageDownloadListener = new ImageDownloadListener(imageSaveManager);
            ImageLoader.getInstance().loadImage(str, null, options, imageDownloadListener, null);
        }
    }
}
