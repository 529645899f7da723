/*
 * Works like the bitmap runnable but for drawables: it sets the drawable on the request's image
 * view and tells the strategy's image listener, through a StatsImageListener wrapper, whether the
 * load failed or completed.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.uc.weex.ImageLoaderAdapter;

final class ApplyDrawableRunnable implements Runnable {
    final ImageLoadTask2 request;
    final Drawable drawable;

    ApplyDrawableRunnable(ImageLoadTask2 imageLoadTask2, Drawable drawable) {
        this.request = imageLoadTask2;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        StarkImageLoader loader = StarkImageLoader.InstanceHolder.instance;
        ImageView imageView = this.request.imageView;
        Drawable drawable = this.drawable;
        ImageLoaderAdapter.ImageStrategy strategy = this.request.strategy;
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
            if (strategy != null && strategy.getImageListener() != null) {
                StarkImageLoader.StatsImageListener statsImageListener = new StarkImageLoader.StatsImageListener(strategy.getImageListener());
                // A null drawable clears the view and is reported as a failure. The wrapper gets a
                // null url and a null fail reason, so StatsImageListener files it under status 0
                // and passes the null url to onImageFinish.
                if (drawable == null) {
                    statsImageListener.onLoadingFailed(null, imageView, null);
                } else {
                    statsImageListener.onLoadingComplete(null, imageView, null);
                }
            }
        }
    }
}
