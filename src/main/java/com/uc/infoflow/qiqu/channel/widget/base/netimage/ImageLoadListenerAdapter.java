package com.uc.infoflow.qiqu.channel.widget.base.netimage;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.base.imageloader.ImageLoaderWrapper;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;

/**
 * Passes each loader callback on to the InfoFlow listener. It always reports the url given at
 * construction rather than the one the loader passes, and passes null as the view argument.
 */
final class ImageLoadListenerAdapter implements ImageLoaderWrapper.IListener {
    final InfoFlowImageLoader.InfoFlowImageListener listener;
    final String url;
    final ImageHostRouter holder;

    ImageLoadListenerAdapter(ImageHostRouter paramNetImageHolder, InfoFlowImageLoader.InfoFlowImageListener paramInfoFlowImageListener, String paramString) {
        this.holder = paramNetImageHolder;
        this.listener = paramInfoFlowImageListener;
        this.url = paramString;
    }

    /**
     * A cancel is reported as onLoadingCancelled with the same url and a null view.
     */
    public final void onLoadingCancelled(String paramString, ImageLoaderWrapper paramImageLoaderWrapper) {
        this.listener.onLoadingCancelled(this.url, null);
    }

    public final void onLoadingComplete(String paramString, Bitmap paramBitmap, ImageLoaderWrapper paramImageLoaderWrapper) {
        this.listener.onLoadingComplete(this.url, null, paramBitmap);
    }

    public final void onLoadingFail(String paramString, FailReason paramFailReason, ImageLoaderWrapper paramImageLoaderWrapper) {
        this.listener.onLoadingFailed(this.url, null, paramFailReason);
    }

    public final void onLoadingStart(String paramString, ImageLoaderWrapper paramImageLoaderWrapper) {
        this.listener.onLoadingStarted(this.url, null);
    }
}
