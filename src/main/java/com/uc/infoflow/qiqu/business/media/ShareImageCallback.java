/*
 * Connects the share-image helper to the media player manager. It shows the manager's loading
 * dialog when image handling starts, then sends the share intent for the article on both success
 * and failure, passing whatever path the helper reports.
 */
package com.uc.infoflow.qiqu.business.media;

import com.uc.infoflow.qiqu.business.share.ShareImageHelper;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleItem;

public final class ShareImageCallback implements ShareImageHelper.ImageListener {

    final MediaPlayerManager owner;
    final ArticleItem item;

    public ShareImageCallback(MediaPlayerManager owner, ArticleItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void startHandleImage() {

        this.owner.loadingDialog.show();
    }

    @Override
    public final void handleImageSuccess(String shareImagePath) {

        MediaPlayerManager.sendShareIntent(this.owner, shareImagePath, this.item);
    }

    @Override
    public final void handleImageFail(String shareImagePath) {

        MediaPlayerManager.sendShareIntent(this.owner, shareImagePath, this.item);
    }
}
