package com.uc.infoflow.qiqu.business.media;

import com.uc.infoflow.qiqu.business.share.ShareImageHelper;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleItem;

/**
 * Shows the owner's dialog while the share image is prepared.
 */
public final class ShareImageCallback implements ShareImageHelper.ImageListener {

    final MediaPlayerManager owner;
    final ArticleItem view;

    public ShareImageCallback(MediaPlayerManager owner, ArticleItem view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void startHandleImage() {

        this.owner.loadingDialog.show();
    }

    @Override
    public final void handleImageSuccess(String videoUrl) {

        MediaPlayerManager.sendShareIntent(this.owner, videoUrl, this.view);
    }

    /**
     * Failure takes the same path as success, so the result is handled either way.
     */
    @Override
    public final void handleImageFail(String videoUrl) {

        MediaPlayerManager.sendShareIntent(this.owner, videoUrl, this.view);
    }
}
