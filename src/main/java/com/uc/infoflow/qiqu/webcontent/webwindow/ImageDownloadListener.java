/*
 * Handles an image load started for saving; only the download callback does work, and every other
 * callback is empty. The downloaded file is renamed to the path ImageSaveManager.buildSavePath
 * gives for the URI and file. The manager is sent that path only when the rename succeeds, so a
 * missing file or a failed rename notifies nothing.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListenerEx;

import java.io.File;

final class ImageDownloadListener implements ImageLoadingListenerEx {
    final ImageSaveManager host;

    ImageDownloadListener(ImageSaveManager imageSaveManager) {
        this.host = imageSaveManager;
    }

    @Override
    public final void onEvent(String imageUri, int event) {
    }

    @Override
    public final void onImageDownloaded(String imageUri, File file) {
        // The path is built before the existence check, so it is computed even when nothing ends
        // up being moved.
        String savePath = ImageSaveManager.buildSavePath(imageUri, file);
        // The file is moved only if the download produced one, and the host is told about the
        // target path only when the move succeeds.
        if (file.exists() && file.renameTo(new File(savePath))) {
            this.host.notifyImageSaved(savePath);
        }
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
