/*
 * Waits for a profile image load and then shares the profile through WeMediaFollowHandler.share.
 * The share uses the profile's name behind a fixed bracketed prefix, its introduction and its
 * homepage URL. The share happens on failure as well as on success; only the image path differs.
 */
package com.uc.infoflow.qiqu.business.wemedia.follow;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.base.imageloader.ImageLoaderWrapper;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaProfile;

import java.io.File;

final class NotifyImageCallback extends ImageLoaderWrapper.EmptyListener {
    final WemediaProfile info;
    final WeMediaFollowHandler followHandler;

    NotifyImageCallback(WeMediaFollowHandler weMediaFollowHandler, WemediaProfile wemediaProfile) {
        this.followHandler = weMediaFollowHandler;
        this.info = wemediaProfile;
    }

    @Override
    public final void onLoadingFail(String str, FailReason failReason, ImageLoaderWrapper imageLoaderWrapper) {
        WeMediaFollowHandler.share(this.followHandler, "[UC\u8ba2\u9605\u53f7]" + this.info.wmName, this.info.introduction, null, this.info.homepageUrl);
    }

    @Override
    public final void onLoadingComplete(String str, Bitmap bitmap, ImageLoaderWrapper imageLoaderWrapper) {
        File discCacheFile = imageLoaderWrapper.getDiscCacheFile(str);
        // Uses the loader's disk cache file rather than the bitmap. A null or missing file gives a
        // null path, the same as in the failure case.
        String absolutePath = (discCacheFile == null || !discCacheFile.exists()) ? null : discCacheFile.getAbsolutePath();
        WeMediaFollowHandler.share(this.followHandler, "[UC\u8ba2\u9605\u53f7]" + this.info.wmName, this.info.introduction, absolutePath, this.info.homepageUrl);
    }
}
