/*
 * Adapts ImageLoaderWrapper load events to an InfoFlowImageListener. Each of the four wrapper
 * callbacks is forwarded to the matching listener method, passing the URL captured at construction
 * and null as the second argument, so the listener is notified with the URL it requested.
 */
package com.uc.infoflow.qiqu.channel.widget.base.netimage;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.base.imageloader.ImageLoaderWrapper;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;

final class ImageLoadListenerAdapter implements ImageLoaderWrapper.IListener {
    final InfoFlowImageLoader.InfoFlowImageListener listener;
    final String url;
    final ImageHostRouter holder;

    ImageLoadListenerAdapter(ImageHostRouter imageHolder, InfoFlowImageLoader.InfoFlowImageListener imageListener, String imageUrl) {
        this.holder = imageHolder;
        this.listener = imageListener;
        this.url = imageUrl;
    }

    public final void onLoadingCancelled(String imageUrl, ImageLoaderWrapper wrapper) {
        // The imageUrl and wrapper arguments are ignored; this.url is reported in every callback.
        this.listener.onLoadingCancelled(this.url, null);
    }

    public final void onLoadingComplete(String imageUrl, Bitmap bitmap, ImageLoaderWrapper wrapper) {
        this.listener.onLoadingComplete(this.url, null, bitmap);
    }

    public final void onLoadingFail(String imageUrl, FailReason failReason, ImageLoaderWrapper wrapper) {
        this.listener.onLoadingFailed(this.url, null, failReason);
    }

    public final void onLoadingStart(String imageUrl, ImageLoaderWrapper wrapper) {
        this.listener.onLoadingStarted(this.url, null);
    }
}
