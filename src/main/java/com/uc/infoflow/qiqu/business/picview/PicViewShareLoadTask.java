/*
 * Runnable that shares a picture. It looks up the chosen share platform by id when one is given,
 * then passes the picture, its bitmap and that platform to PicViewWindow.shareImage.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.graphics.Bitmap;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.picview.infoflow.PictureInfo;
import com.uc.infoflow.qiqu.business.share.SharePlatformList;
import com.uc.infoflow.qiqu.business.share.export.ShareItem;

final class PicViewShareLoadTask implements Runnable {
    final Bitmap mBitmap;
    final PicViewWindow mOwner;
    final String mShareId;
    final PictureInfo mTarget;

    PicViewShareLoadTask(PicViewWindow owner, String shareId, PictureInfo target, Bitmap bitmap) {
        mOwner = owner;
        mShareId = shareId;
        mTarget = target;
        mBitmap = bitmap;
    }

    @Override
    public final void run() {
        ShareItem item = null;
        // A null or empty id skips the lookup, so shareImage receives a null item.
        if (StringUtils.isNotEmpty(mShareId)) {
            item = new SharePlatformList().findPlatform(mShareId);
        }
        PicViewWindow.shareImage(mTarget, mBitmap, item);
    }
}
