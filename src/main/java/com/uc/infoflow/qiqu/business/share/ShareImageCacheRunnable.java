/*
 * Fetches the image with a blocking load on the thread that runs this task and saves it as JPEG to
 * savePath when a bitmap comes back. It then posts the outcome to the listener on the UI thread.
 * Both outcomes carry savePath, so the listener can match the result to its request by path.
 */
package com.uc.infoflow.qiqu.business.share;

import android.graphics.Bitmap;

import com.uc.base.util.temp.ImageUtil;
import com.uc.util.base.thread.ThreadManager;

/**
 * Loads the share image on a worker thread, writes it to the save path, then reports success or
 * failure to the listener on the main thread.
 */
final class ShareImageCacheRunnable implements Runnable {
    final ShareImageHelper helper;
    final String imageUrl;
    final String savePath;
    final ShareImageHelper.ImageListener listener;

    ShareImageCacheRunnable(ShareImageHelper helper, String imageUrl, String savePath, ShareImageHelper.ImageListener listener) {
        this.helper = helper;
        this.imageUrl = imageUrl;
        this.savePath = savePath;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // loadImageSync blocks until the load ends, so this must not run on the UI thread; a null
        // bitmap counts as failure.
        Bitmap bitmap = com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(this.imageUrl);
        // Kept in a final local so the UI-thread runnable below can read the outcome.
        final boolean saved = bitmap != null;
        if (saved) {
            ImageUtil.saveBitmap(this.savePath, bitmap, Bitmap.CompressFormat.JPEG);
        }
        ThreadManager.post(ThreadManager.THREAD_UI, new Runnable() {
            @Override
            public void run() {
                if (saved) {
                    listener.handleImageSuccess(savePath);
                } else {
                    listener.handleImageFail(savePath);
                }
            }
        });
    }
}
