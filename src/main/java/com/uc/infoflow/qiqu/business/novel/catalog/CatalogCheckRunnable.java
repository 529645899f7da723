/*
 * Checks whether a book's catalog items are stored and hands the result to the presenter's main
 * handler inside a CatalogStateRunnable. Nothing is posted while the presenter's dispatcher
 * returns no catalog service.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import com.uc.infoflow.qiqu.business.novel.service.NovelCatalogService;

final class CatalogCheckRunnable implements Runnable {
    final NovelCatalogPresenter presenter;
    final String bookId;

    CatalogCheckRunnable(NovelCatalogPresenter presenter, String bookId) {
        this.presenter = presenter;
        this.bookId = bookId;
    }

    @Override
    public final void run() {
        if (this.presenter.dispatcherCallback.getNovelCatalogService() != null) {
            NovelCatalogService novelCatalogService = this.presenter.dispatcherCallback.getNovelCatalogService();
            String bookId = this.bookId;
            CatalogCacheManager catalogCacheManager = novelCatalogService.catalogCache;
            // 1: catalog cached, 2: not cached
            int catalogCachedState = !CatalogCacheManager.hasCatalogItems(bookId) ? 2 : 1;
            NovelCatalogPresenter.mainHandler.post(new CatalogStateRunnable(this, catalogCachedState));
        }
    }
}
