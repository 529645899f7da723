/*
 * Base class for Universal Image Loader listeners. It gives empty start, failure and cancel
 * callbacks, so subclasses only have to supply completion. The constructor runs
 * ImageLoaderConfigurator.init before the listener is used, and a static helper cancels a pending
 * display task for a view.
 */
package com.uc.infoflow.qiqu.business.media.myvideo;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.uc.base.imageloader.ImageLoaderConfigurator;

public abstract class VideoImageLoadListener implements ImageLoadingListener {

    public DisplayImageOptions displayOptions;

    public VideoImageLoadListener() {
        ImageLoaderConfigurator.init();
    }

    public static void cancelImageLoading(ImageView imageView) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Does nothing when the loader is not yet initialized or the view is null.
        if (imageLoader.isInited() && imageView != null) {
            imageLoader.cancelDisplayTask(imageView);
        }
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public Drawable getPlaceholderDrawable() {
        return null;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
