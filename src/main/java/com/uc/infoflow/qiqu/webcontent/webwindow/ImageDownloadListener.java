package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListenerEx;

import java.io.File;

/**
 * Only onImageDownloaded acts. Start, failure, completion, cancel and event callbacks are ignored.
 */
final class ImageDownloadListener implements ImageLoadingListenerEx {
    final ImageSaveManager host;

    ImageDownloadListener(ImageSaveManager imageSaveManager) {
        this.host = imageSaveManager;
    }

    @Override
    public final void onEvent(String str, int i) {
    }

    @Override
    public final void onImageDownloaded(String str, File file) {
        // The target path comes from the URL and the downloaded file.
        str = ImageSaveManager.buildSavePath(str, file);
        // The file is moved only if the download produced one, and the host is told about the
        // target path only when the move succeeds.
        if (file.exists() && file.renameTo(new File(str))) {
            this.host.notifyImageSaved(str);
        }
    }

    @Override
    public final void onLoadingStarted(String str, View view) {
    }

    @Override
    public final void onLoadingFailed(String str, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingComplete(String str, View view, Bitmap bitmap) {
    }

    @Override
    public final void onLoadingCancelled(String str, View view) {
    }
}
