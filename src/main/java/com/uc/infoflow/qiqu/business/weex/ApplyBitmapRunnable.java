/*
 * Sets a decoded bitmap on the image view of an ImageLoadTask2 request, then reports the result to
 * the strategy's image listener through a StarkImageLoader.StatsImageListener wrapper. A null
 * bitmap is still set, which clears the view, and counts as a failure. Any other bitmap counts as
 * complete.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.uc.weex.ImageLoaderAdapter;

final class ApplyBitmapRunnable implements Runnable {
    final ImageLoadTask2 request;
    final Bitmap bitmap;

    ApplyBitmapRunnable(ImageLoadTask2 imageLoadTask2, Bitmap bitmap) {
        this.request = imageLoadTask2;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        StarkImageLoader loader = StarkImageLoader.InstanceHolder.instance;
        ImageView imageView = this.request.imageView;
        Bitmap bitmap = this.bitmap;
        ImageLoaderAdapter.ImageStrategy strategy = this.request.strategy;
        // A request with no view gets no image and no listener callback, even if a listener is
        // set.
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
            if (strategy != null && strategy.getImageListener() != null) {
                StarkImageLoader.StatsImageListener statsImageListener = new StarkImageLoader.StatsImageListener(strategy.getImageListener());
                if (bitmap == null) {
                    statsImageListener.onLoadingFailed(null, imageView, null);
                } else {
                    statsImageListener.onLoadingComplete(null, imageView, null);
                }
            }
        }
    }
}
