/*
 * Runnable that prepares the chapters next to the current one, first order+1 and then order-1,
 * skipping any that are missing or already have content. For each remaining chapter: one that
 * cannot be shown goes to handleUnbuyable unless the novel is purchased, a buyable one is shown
 * locked, and any other is requested.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;

final class PreloadTask implements Runnable {
    final CatalogController loader;

    PreloadTask(CatalogController loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (this.loader.catalogService != null && this.loader.currentChapter != null) {
            int i = this.loader.currentChapter.chapterOrder;
            CatalogItem catalogItem = this.loader.getCatalogItem(i + 1);
            // At the first or last chapter these lookups can return null, which the checks below
            // treat as nothing to do.
            CatalogItem catalogItem2 = this.loader.getCatalogItem(i - 1);
            if (catalogItem != null && !this.loader.hasContent(catalogItem)) {
                if (!this.loader.canShowChapter(catalogItem)) {
                    // For the next chapter, a purchased novel ends the whole task here, so the
                    // previous chapter is not checked. For the previous chapter below, the same
                    // case only skips handleUnbuyable.
                    if (NovelUtils.isPurchasedById(this.loader.novelId)) {
                        return;
                    }
                    this.loader.handleUnbuyable(catalogItem);
                } else if (this.loader.isBuyable(catalogItem)) {
                    this.loader.showChapterLocked(catalogItem);
                } else {
                    // Requested with false as the last argument, while the prefetch task passes
                    // true.
                    this.loader.requestChapter(catalogItem, 0, false);
                }
            }
            if (catalogItem2 != null && !this.loader.hasContent(catalogItem2)) {
                if (!this.loader.canShowChapter(catalogItem2)) {
                    if (!NovelUtils.isPurchasedById(this.loader.novelId)) {
                        this.loader.handleUnbuyable(catalogItem2);
                    }
                } else if (this.loader.isBuyable(catalogItem2)) {
                    this.loader.showChapterLocked(catalogItem2);
                } else {
                    this.loader.requestChapter(catalogItem2, 0, false);
                }
            }
        }
    }
}
