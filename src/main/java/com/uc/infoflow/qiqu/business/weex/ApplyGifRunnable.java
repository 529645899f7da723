/*
 * Puts an animated ImageDrawable into the view taken from a GifLoadTask's reference, then calls
 * the task's callback with the task's url.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.widget.ImageView;

import com.uc.imagecodec.export.ImageDrawable;

final class ApplyGifRunnable implements Runnable {
    final GifImageHelper.GifLoadTask holder;
    final ImageDrawable drawable;

    ApplyGifRunnable(GifImageHelper.GifLoadTask gifLoadTask, ImageDrawable imageDrawable) {
        this.holder = gifLoadTask;
        this.drawable = imageDrawable;
    }

    @Override
    public final void run() {
        ImageView imageView = (ImageView) this.holder.imageViewRef.get();
        // When the reference yields null, no drawable is applied and the callback is not called.
        if (imageView != null) {
            imageView.setImageDrawable(this.drawable);
            if (this.holder.callback != null) {
                this.holder.callback.onComplete(this.holder.mUrl);
            }
        }
    }
}
