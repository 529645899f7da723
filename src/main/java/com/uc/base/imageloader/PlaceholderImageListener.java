/*
 * Drives the target view directly from load events. On start and on failure it checks the wrapper
 * config's flags and applies the loading or error drawable through
 * ImageLoaderWrapper.applyDrawable. On completion it hands the bitmap to
 * ImageLoaderWrapper.showBitmap.
 */
package com.uc.base.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListenerEx;

import java.io.File;

/**
 * 显示默认图片和加载失败图片的 Listener 实现
 */
final class PlaceholderImageListener implements ImageLoadingListenerEx {

    PlaceholderImageListener(ImageLoaderWrapper wrapper) {
        this.wrapper = wrapper;
    }

    final ImageLoaderWrapper wrapper;

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (this.wrapper.config.needShowLoading()) {
            ImageLoaderWrapper.applyDrawable(this.wrapper.config.getLoadingDrawable(), view);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (this.wrapper.config.needShowError()) {
            ImageLoaderWrapper.applyDrawable(this.wrapper.config.getErrorDrawable(), view);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ImageLoaderWrapper.showBitmap(loadedImage, view);
    }

    /**
     * A cancelled load leaves in place whatever drawable onLoadingStarted applied.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    /**
     * Extra events and downloaded-file notices are ignored.
     */
    @Override
    public void onEvent(String imageUri, int eventId) {

    }

    @Override
    public void onImageDownloaded(String imageUri, File imageFile) {
    }

}
