/*
 * Supplies the default image settings. Each of the three option factories builds a new
 * DisplayImageOptions that decodes to RGB_565, caches in memory and on disc, and displays through
 * a SimpleBitmapDisplayer. The network-denying variant also tags the download request. Loading and
 * error states share one theme-colour drawable, and both are always requested.
 */
package com.uc.base.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.uc.framework.auto.theme.ThemeColorDrawable;

/**
 * IConfig 默认实现类
 */
public final class DefaultImageConfig implements IConfig {

    @Override
    public DisplayImageOptions createOption() {
        // RGB_565 stores two bytes per pixel, so a 100x100 image takes 20,000 bytes instead of the
        // 40,000 that ARGB_8888 would need.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
        return builder.build();
    }

    @Override
    public DisplayImageOptions createNormalOption() {
        // Builds options equal to those from createOption, but as a separate new object on each
        // call.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
        return builder.build();
    }

    @Override
    public Drawable getErrorDrawable() {
        // Each call returns a new drawable, so no instance is shared between views. Error and
        // loading use the same theme key.
        return new ThemeColorDrawable("defalt_background_gray");
    }

    @Override
    public Drawable getLoadingDrawable() {
        return new ThemeColorDrawable("defalt_background_gray");
    }

    /**
     * Both flags are constant true, so when this config is in use PlaceholderImageListener always
     * applies the loading and error drawables.
     */
    @Override
    public boolean needShowError() {
        return true;
    }

    @Override
    public boolean needShowLoading() {
        return true;
    }

    @Override
    public DisplayImageOptions createDenyNetworkOption() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565);
        // Same as createOption, with network downloads denied.
        builder.extraForDownloader(com.nostra13.universalimageloader.core.download.NetworkDeniableImageDownloader.DENY_NETWORK);
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
        return builder.build();
    }
}
