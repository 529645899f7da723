/*
 * Forwards the loader's four ImageLoadingListener callbacks to an ImageLoaderWrapper.IListener.
 * The URI, failure reason or bitmap are passed through, and the View argument is replaced by the
 * wrapper held since construction.
 */
package com.uc.base.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

final class ListenerAdapter implements ImageLoadingListener {
    /**
     * Neither argument is checked, and a null listener makes each callback throw
     * NullPointerException.
     */
    ListenerAdapter(ImageLoaderWrapper wrapper, ImageLoaderWrapper.IListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    final ImageLoaderWrapper wrapper;

    final ImageLoaderWrapper.IListener listener;

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.listener.onLoadingStart(imageUri, this.wrapper);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.listener.onLoadingFail(imageUri, failReason, this.wrapper);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.listener.onLoadingComplete(imageUri, loadedImage, this.wrapper);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        this.listener.onLoadingCancelled(imageUri, this.wrapper);
    }
}
