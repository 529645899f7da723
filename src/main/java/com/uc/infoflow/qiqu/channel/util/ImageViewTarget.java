package com.uc.infoflow.qiqu.channel.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Image target for views whose own size is no guide to the decoded size (no layout params yet,
 * or much taller than wide): it reports no size, so the image is decoded at the loader's
 * maximum size instead of being scaled down to the view.
 */
public final class ImageViewTarget extends ImageViewAware {
    public ImageViewTarget(ImageView imageView) {
        super(imageView, false);
    }

    @Override
    public final int getWidth() {
        return 0;
    }

    @Override
    public final int getHeight() {
        return 0;
    }
}
