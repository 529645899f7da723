/*
 * Callback for ShareImageHelper that stores the arguments of one share request and, when image
 * handling finishes, passes them with the returned string to ArticleFavoriteHandler.startShare.
 * Success and failure take the same path, so sharing goes ahead even when the image step fails.
 * startHandleImage does nothing.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.infoflow.qiqu.business.share.ShareImageHelper;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.business.share.export.ShareItem;

final class ShareImageListener implements ShareImageHelper.ImageListener {
    final ArticleFavoriteHandler favoriteHandler;
    final ShareIntent shareIntent;
    final String shareText;
    final ShareItem shareItem;
    final int shareType;

    ShareImageListener(ArticleFavoriteHandler articleFavoriteHandler, ShareIntent shareIntent, String str, ShareItem shareItem, int i) {
        this.favoriteHandler = articleFavoriteHandler;
        this.shareIntent = shareIntent;
        this.shareText = str;
        this.shareItem = shareItem;
        this.shareType = i;
    }

    @Override
    public final void startHandleImage() {
    }

    @Override
    public final void handleImageSuccess(String str) {
        ArticleFavoriteHandler.startShare(this.favoriteHandler, this.shareIntent, this.shareText, this.shareItem, str, this.shareType);
    }

    @Override
    public final void handleImageFail(String str) {
        // The failure string goes into the same slot as the string from a success.
        ArticleFavoriteHandler.startShare(this.favoriteHandler, this.shareIntent, this.shareText, this.shareItem, str, this.shareType);
    }
}
