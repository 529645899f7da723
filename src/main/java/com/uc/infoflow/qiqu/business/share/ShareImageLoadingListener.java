/*
 * Bridges the image loader's callbacks to ShareImageHelper.ImageListener. A loaded bitmap is saved
 * as JPEG to shareImagePath and then reported as success. A failure, a cancel, or a completion
 * without a bitmap is reported as failure with the same path.
 */
package com.uc.infoflow.qiqu.business.share;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.uc.base.util.temp.ImageUtil;

/**
 * Receives the share image from the image loader, writes it to the share image path and reports
 * success or failure to the helper's listener.
 */
final class ShareImageLoadingListener implements ImageLoadingListener {
    final ShareImageHelper helper;
    final ShareImageHelper.ImageListener listener;
    final String shareImagePath;

    ShareImageLoadingListener(ShareImageHelper helper, ShareImageHelper.ImageListener listener, String shareImagePath) {
        this.helper = helper;
        this.listener = listener;
        this.shareImagePath = shareImagePath;
    }

    /**
     * Starting a load needs no report; only the end of a load reaches the listener.
     */
    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.listener.handleImageFail(this.shareImagePath);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A completed load can still carry no bitmap, so success is reported only after a bitmap
        // was passed to saveBitmap.
        if (bitmap == null) {
            this.listener.handleImageFail(this.shareImagePath);
            return;
        }
        // Saving comes first, so the file is written before the listener hears of success.
        ImageUtil.saveBitmap(this.shareImagePath, bitmap, Bitmap.CompressFormat.JPEG);
        this.listener.handleImageSuccess(this.shareImagePath);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        this.listener.handleImageFail(this.shareImagePath);
    }
}
