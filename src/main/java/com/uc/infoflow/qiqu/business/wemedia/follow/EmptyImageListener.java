/*
 * Image loader listener that holds a WeMediaFollowHandler but ignores every callback. Start,
 * failure, cancel and completion all return at once, so a load given this listener has its bitmap
 * and fail reason dropped.
 */
package com.uc.infoflow.qiqu.business.wemedia.follow;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.base.imageloader.ImageLoaderWrapper;

final class EmptyImageListener implements ImageLoaderWrapper.IListener {
    final WeMediaFollowHandler followHandler;

    EmptyImageListener(WeMediaFollowHandler weMediaFollowHandler) {
        this.followHandler = weMediaFollowHandler;
    }

    @Override
    public final void onLoadingStart(String str, ImageLoaderWrapper imageLoaderWrapper) {
    }

    @Override
    public final void onLoadingFail(String str, FailReason failReason, ImageLoaderWrapper imageLoaderWrapper) {
    }

    @Override
    public final void onLoadingCancelled(String str, ImageLoaderWrapper imageLoaderWrapper) {
    }

    @Override
    public final void onLoadingComplete(String str, Bitmap bitmap, ImageLoaderWrapper imageLoaderWrapper) {
    }
}
