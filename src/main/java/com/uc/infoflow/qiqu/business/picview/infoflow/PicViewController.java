/*
 * Starts image loads for a picture tab and warms the cache for nearby pictures. loadImage
 * normalizes the url, wraps a new PicLoadingListener in InfoFlowImageLoader's loading listener and
 * hands the request to ImageLoader with the caller's options. Of the two option sets,
 * diskCacheOptions differs only by denying network downloads. preload reads from the pictures
 * list, which must be set first.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.base.system.NetworkUtil;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.picview.PicViewPictureTab;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;

import java.util.List;

final class PicViewController {
    final Context mContext;
    IUiObserver uiObserver;
    /**
     * preload dereferences this without a null check, so it must be assigned before preload is
     * called.
     */
    List pictures;
    final DisplayImageOptions displayOptions;
    final DisplayImageOptions diskCacheOptions;

    PicViewController(Context context, IUiObserver uiObserver) {
        this.mContext = context;
        this.uiObserver = uiObserver;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheOnDisc(true);
        this.displayOptions = builder.build();
        // Same base as displayOptions, plus network downloads denied. Keep the two builders in step.
        DisplayImageOptions.Builder cacheBuilder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565);
        cacheBuilder.cacheOnDisc(true);
        cacheBuilder.extraForDownloader(com.nostra13.universalimageloader.core.download.NetworkDeniableImageDownloader.DENY_NETWORK);
        this.diskCacheOptions = cacheBuilder.build();
    }

    final void loadImage(DisplayImageOptions options, String url, PicViewPictureTab picViewPictureTab, int index) {
        // The url is formatted once, so the listener wrapper and the loader receive the same
        // string.
        url = NetworkUtil.formatUrl(url);
        InfoFlowImageLoader imageLoader = InfoFlowImageLoader.getInstance();
        PicLoadingListener listener = new PicLoadingListener(this, picViewPictureTab, index);
        ImageLoader.getInstance().loadImage(url, null, options, imageLoader.createLoadingListener(listener, url, 2), null);
    }

    final void preload(int index) {
        // An index past the end is ignored, but a negative one passes this check and makes get
        // throw.
        if (index < this.pictures.size()) {
            PictureInfo pictureInfo = (PictureInfo) this.pictures.get(index);
            if (pictureInfo != null) {
                // Passes null as the view and always uses displayOptions, which allows network
                // downloads.
                InfoFlowImageLoader.getInstance().displayWithDefaults(null, pictureInfo.url, this.displayOptions, 2);
            }
        }
    }
}
