/*
 * Delivers a preloaded catalog item to the listener of CatalogController.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

final class PreloadChapterTask implements Runnable {
    final CatalogController owner;
    final String novelId;
    final CatalogItem catalogItem;

    PreloadChapterTask(CatalogController controller, String novelId, CatalogItem catalogItem) {
        this.owner = controller;
        this.novelId = novelId;
        this.catalogItem = catalogItem;
    }

    @Override
    public final void run() {
        NovelInfo info = NovelModel.getInstance().getNovelInfo(this.novelId);
        // The chapter is dropped when the novel is no longer in NovelModel or is invalid, or when
        // the controller has no listener at run time.
        if (info != null && !info.isInvalid() && this.owner.listener != null) {
            this.owner.listener.onPreloadChapterReceived(this.novelId, this.catalogItem);
        }
    }
}
