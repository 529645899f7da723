/*
 * Runs as a task that resets the manipulator's cover state and starts an image load, then serves
 * as that load's listener. Only the completion callback acts: it stores the bitmap on the
 * manipulator and posts a NotificationUpdateTask to thread 2. The manipulator's coverLoaded,
 * coverBitmap and imageLoader fields are the shared state written here.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.base.imageloader.ImageLoaderWrapper;
import com.uc.base.util.string.StringUtils;
import com.uc.util.base.thread.ThreadManager;

/**
 * Loads the cover of the playing audio for the notification. Once the image for the still current
 * url arrives, the notification is posted again with it.
 */
final class LogoLoadTask implements Runnable, ImageLoaderWrapper.IListener {
    final NotificationAudioManipulator manipulator;
    final String url;

    LogoLoadTask(NotificationAudioManipulator manipulator, String url) {
        this.manipulator = manipulator;
        this.url = url;
    }

    @Override
    public final void run() {
        // Cleared before any check, so an empty or non-http url leaves no cover from an earlier
        // load.
        manipulator.coverLoaded = false;
        manipulator.coverBitmap = null;
        // startsWith("http") also admits https urls; any other scheme is never loaded.
        if (StringUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        // Created on first use and kept on the manipulator for later tasks.
        if (manipulator.imageLoader == null) {
            manipulator.imageLoader = new ImageLoaderWrapper();
        }
        manipulator.imageLoader.loadImage(url, this);
    }

    @Override
    public final void onLoadingStart(String imageUri, ImageLoaderWrapper wrapper) {
    }

    @Override
    public final void onLoadingFail(String imageUri, FailReason reason, ImageLoaderWrapper wrapper) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, Bitmap loadedImage, ImageLoaderWrapper wrapper) {
        // The uri must equal this task's own url; a null bitmap leaves coverBitmap null and posts
        // nothing.
        if (loadedImage != null && StringUtils.equals(imageUri, url)) {
            manipulator.coverBitmap = loadedImage;
            if (manipulator.mNotification != null) {
                ThreadManager.post(2, new NotificationUpdateTask(manipulator));
            }
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, ImageLoaderWrapper wrapper) {
    }
}
