/*
 * Runnable that clears an image target by setting both its bitmap and its drawable to null when
 * run; run never reads the stored loader reference.
 */
package com.uc.infoflow.qiqu.business.weex;

import com.uc.weex.ImageLoaderAdapter;

final class BitmapDrawableClearTask implements Runnable {
    final WeexImageLoader imageLoader;
    final ImageLoaderAdapter.BitmapDrawableAware target;

    BitmapDrawableClearTask(WeexImageLoader imageLoader, ImageLoaderAdapter.BitmapDrawableAware bitmapDrawable) {
        this.imageLoader = imageLoader;
        this.target = bitmapDrawable;
    }

    @Override
    public final void run() {
        this.target.setBitmap(null);
        this.target.setDrawable(null);
    }
}
