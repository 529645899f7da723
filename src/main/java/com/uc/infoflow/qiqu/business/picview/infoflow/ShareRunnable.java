/*
 * Captures an article, a picture and a bitmap so that sharing can run later on whatever thread
 * executes it. run passes these three to the static PicViewWindow.shareArticle with null as the
 * last argument.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.graphics.Bitmap;

import com.uc.application.infoflow.model.bean.channelarticles.Article;

final class ShareRunnable implements Runnable {
    final PicViewWindow owner;
    final Article article;
    final PictureInfo info;
    final Bitmap bitmap;

    ShareRunnable(PicViewWindow picViewWindow, Article article, PictureInfo pictureInfo, Bitmap bitmap) {
        this.owner = picViewWindow;
        this.article = article;
        this.info = pictureInfo;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        PicViewWindow.shareArticle(this.article, this.info, this.bitmap, null);
    }
}
