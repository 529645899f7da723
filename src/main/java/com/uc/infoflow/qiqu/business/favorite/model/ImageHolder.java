/*
 * Listens for one Universal Image Loader request for a favorite's icon. On completion it writes
 * the bitmap as a JPEG to the icon's thumbnail path, sets the item's fp to that path, and posts an
 * ImageSaveTask with this holder to the work thread. It keeps the load task, size and options so
 * that a failed load can be retried with the item's icon URL.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class ImageHolder implements ImageLoadingListener {
    final ImageLoadTask holder;
    final ImageSize imageSize;
    final DisplayImageOptions options;

    ImageHolder(ImageLoadTask loadTask, ImageSize size, DisplayImageOptions displayOptions) {
        this.holder = loadTask;
        this.imageSize = size;
        this.options = displayOptions;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The retry happens only when the failed URI is not the icon URL. A failure of the icon
        // URL itself ends here, so the listener retries at most once in a row.
        if (imageUri != null && !imageUri.equals(holder.item.detail.getIconUrl())) {
            ImageLoader.getInstance().loadImage(holder.item.detail.getIconUrl(), imageSize, options, this);
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap leaves the item and the file untouched and posts nothing.
        if (bitmap != null) {
            FileOutputStream fileOutputStream = null;
            String thumbnailPath = DbCursorUtils.getThumbnailPath(holder.item.detail.getIconUrl());
            // An empty icon URL gives a null path, so no file is written. fp is still set to null
            // and the save task is still posted.
            if (thumbnailPath != null && thumbnailPath.trim().length() != 0 && bitmap != null) {
                File file = new File(thumbnailPath);
                try {
                    // If the file cannot be opened, the stream stays null and compress is skipped.
                    // Each later step catches its own error, so close is still tried after a
                    // failed compress or flush.
                    fileOutputStream = new FileOutputStream(file);
                } catch (Throwable e) {
                    ExceptionHandler.processFatalException(e);
                }
                if (fileOutputStream != null) {
                    try {
                        // Quality 80 out of 100. The file is JPEG whatever the format of the
                        // downloaded image.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                    } catch (Throwable e) {
                        ExceptionHandler.processFatalException(e);
                    }
                    try {
                        fileOutputStream.flush();
                    } catch (IOException e) {
                        ExceptionHandler.processFatalException(e);
                    }
                    try {
                        fileOutputStream.close();
                    } catch (Throwable e) {
                        ExceptionHandler.processFatalException(e);
                    }
                }
            }
            // fp is set to the path even when writing the file failed.
            holder.item.fp = thumbnailPath;
            ThreadManager.post(ThreadManager.THREAD_WORK, new ImageSaveTask(this));
        }
    }
}
