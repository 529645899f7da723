/*
 * Gives the novel controllers access to the novel services. An implementation supplies each
 * service on request; the novel, catalog, download and update getters take no arguments.
 */
package com.uc.infoflow.qiqu.business.novel.controllers;

import com.uc.infoflow.qiqu.business.novel.service.AbstractNovelReaderService;
import com.uc.infoflow.qiqu.business.novel.service.NovelCatalogService;
import com.uc.infoflow.qiqu.business.novel.service.NovelService;
import com.uc.infoflow.qiqu.business.novel.service.NovelUpdateService;
import com.uc.infoflow.qiqu.business.novel.service.download.NovelDownloadService;

public interface INovelDispatcherServiceCallback {
    NovelService getNovelService();

    /**
     * The reading theme is passed as an int; the implementation decides which reader service each
     * value maps to.
     */
    AbstractNovelReaderService getNovelReaderService(int readTheme);

    NovelCatalogService getNovelCatalogService();

    NovelDownloadService getNovelDownloadService();

    NovelUpdateService getNovelUpdateService();
}
