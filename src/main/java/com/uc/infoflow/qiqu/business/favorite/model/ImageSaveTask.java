/*
 * Records a loaded icon on the favorite's row. updateIconPath receives the article's oriUrl, or
 * its url when oriUrl is empty, together with the item's fp. PostSaveTask is then posted to the UI
 * thread.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import android.text.TextUtils;

import com.uc.util.base.thread.ThreadManager;

final class ImageSaveTask implements Runnable {
    final ImageHolder holder;

    ImageSaveTask(ImageHolder imageHolder) {
        this.holder = imageHolder;
    }

    @Override
    public final void run() {
        String originUrl = this.holder.holder.item.detail.article.oriUrl;
        String url = TextUtils.isEmpty(originUrl) ? this.holder.holder.item.detail.article.url : originUrl;
        FavoriteDbHolder dbHolder = this.holder.holder.manager.dbHolder;
        String fp = this.holder.holder.item.fp;
        dbHolder.getDatabase().updateIconPath(url, fp);
        ThreadManager.post(ThreadManager.THREAD_UI, new PostSaveTask(this));
    }
}
