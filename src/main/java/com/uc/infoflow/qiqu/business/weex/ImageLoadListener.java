/*
 * Image loading listener that turns loader outcomes into a finish event on the strategy's image
 * listener. A failed load is reported at once. A completed load whose uri matches the requested
 * url goes to GifImageHelper.loadCachedGif, and that helper's completion callback reports true
 * through notifyImageFinish. A completed load for any other uri reports nothing.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.uc.base.util.string.StringUtils;
import com.uc.weex.ImageLoaderAdapter;

final class ImageLoadListener extends SimpleImageLoadingListener {
    final ImageView imageView;
    final String url;
    final ImageLoaderAdapter.ImageQuality quality;
    final ImageLoaderAdapter.ImageStrategy strategy;

    ImageLoadListener(ImageView imageView, String url, ImageLoaderAdapter.ImageQuality imageQuality, ImageLoaderAdapter.ImageStrategy imageStrategy) {
        this.imageView = imageView;
        this.url = url;
        this.quality = imageQuality;
        this.strategy = imageStrategy;
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failure reports success as false.
        GifImageHelper.getInstance();
        notifyImageFinish(this.imageView, this.url, this.strategy, false);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A completion for a different uri is ignored, so no finish event is raised for it.
        if (StringUtils.equals(imageUri, this.url)) {
            GifImageHelper.getInstance();
            ImageView imageView = this.imageView;
            GifImageHelper.GifLoadCallback gifLoadCompleteCallback = new GifLoadCompleteCallback(this);
            GifImageHelper.loadCachedGif(imageView, imageUri, gifLoadCompleteCallback);
        }
    }

    public static void notifyImageFinish(ImageView imageView, String imageUrl, ImageLoaderAdapter.ImageStrategy imageStrategy, boolean success) {
        // The call does nothing unless the strategy, its image listener and the view are all
        // non-null; the final argument passed on is always null.
        if (imageStrategy != null && imageStrategy.getImageListener() != null && imageView != null) {
            imageStrategy.getImageListener().onImageFinish(imageUrl, imageView, success, null);
        }
    }
}
