/*
 * GIF load callback that, on completion, reports success for the given url through the owning
 * listener's image view and strategy, via ImageLoadListener.notifyImageFinish.
 */
package com.uc.infoflow.qiqu.business.weex;

final class GifLoadCompleteCallback implements GifImageHelper.GifLoadCallback {
    final ImageLoadListener listener;

    GifLoadCompleteCallback(ImageLoadListener imageLoadListener) {
        this.listener = imageLoadListener;
    }

    @Override
    public final void onComplete(String url) {
        ImageLoadListener.notifyImageFinish(this.listener.imageView, url, this.listener.strategy, true);
    }
}
