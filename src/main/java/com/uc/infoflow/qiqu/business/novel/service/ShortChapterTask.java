/*
 * Runnable that passes a chapter's short content text to the loader's listener with the request
 * type and novel id it was built with. It does nothing when the listener is null at run time.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;

final class ShortChapterTask implements Runnable {
    final CatalogController loader;
    final int requestType;
    final String novelId;
    final CatalogItem chapter;
    /**
     * Passed on as given, including null.
     */
    final String content;

    ShortChapterTask(CatalogController loader, int requestType, String novelId, CatalogItem chapter, String content) {
        this.loader = loader;
        this.requestType = requestType;
        this.novelId = novelId;
        this.chapter = chapter;
        this.content = content;
    }

    @Override
    public final void run() {
        if (this.loader.listener != null) {
            this.loader.listener.onShortChapterContentReceived(this.requestType, this.novelId, this.chapter, this.content);
        }
    }
}
