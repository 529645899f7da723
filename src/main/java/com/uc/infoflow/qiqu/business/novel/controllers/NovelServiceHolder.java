/*
 * Process-wide lazy holder for the novel services. getInstance creates the single holder on first
 * call. NovelController's getters fill the package-visible fields on first use, so all callers
 * share one instance of each service.
 */
package com.uc.infoflow.qiqu.business.novel.controllers;

import com.uc.infoflow.qiqu.business.novel.service.AbstractNovelReaderService;
import com.uc.infoflow.qiqu.business.novel.service.NovelCatalogService;
import com.uc.infoflow.qiqu.business.novel.service.NovelService;
import com.uc.infoflow.qiqu.business.novel.service.NovelUpdateService;
import com.uc.infoflow.qiqu.business.novel.service.download.NovelDownloadService;

public final class NovelServiceHolder {
    private static NovelServiceHolder sInstance = null;
    NovelDownloadService downloadService;
    NovelService novelService;
    private NovelCatalogService catalogService;
    AbstractNovelReaderService readerService;
    NovelUpdateService updateService;

    private NovelServiceHolder() {
    }

    public static NovelServiceHolder getInstance() {
        if (sInstance == null) {
            sInstance = new NovelServiceHolder();
        }
        return sInstance;
    }

    /** The reader service made so far, or null. */
    public final AbstractNovelReaderService getReaderService() {
        return this.readerService;
    }

    /**
     * The callback is used only when the catalog service is first created; later calls return that
     * instance and ignore their argument.
     */
    public final NovelCatalogService getCatalogService(INovelDispatcherServiceCallback iNovelDispatcherServiceCallback) {
        if (this.catalogService == null) {
            this.catalogService = new NovelCatalogService(iNovelDispatcherServiceCallback);
        }
        return this.catalogService;
    }
}
