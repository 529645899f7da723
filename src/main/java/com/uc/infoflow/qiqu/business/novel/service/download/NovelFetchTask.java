package com.uc.infoflow.qiqu.business.novel.service.download;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelNetworRequestHelper;
import com.uc.infoflow.qiqu.business.novel.model.entity.BaseNovelInfo;
import com.uc.infoflow.qiqu.business.novel.model.entity.NovelDownloadContent;

/**
 * Fetches the download descriptor for a novel and hands it to the service. Failures are passed on
 * as an empty-URL content instead of null.
 */
final class NovelFetchTask implements Runnable {
    final NovelDownloadService service;
    final BaseNovelInfo novelInfo;
    final String novelId;

    NovelFetchTask(NovelDownloadService novelDownloadService, BaseNovelInfo novelInfo, String novelId) {
        this.service = novelDownloadService;
        this.novelInfo = novelInfo;
        this.novelId = novelId;
    }

    @Override
    public final void run() {
        NovelDownloadContent downloadContent = null;
        try {
            // Serial novels (type 4) are fetched by novel id; other novels by bookId and sourceId.
            if (this.novelInfo.novelType == 4) {
                downloadContent = NovelNetworRequestHelper.fetchSerialDownloadContent(this.novelId, "1");
            } else {
                downloadContent = NovelNetworRequestHelper.fetchDownloadContent(this.novelInfo.bookId, this.novelInfo.sourceId);
            }
        } catch (NovelNetworRequestHelper.NetworkException e) {
            ExceptionHandler.processFatalException(e);
        }
        // A failed or empty fetch yields content with an empty URL, so the service always receives
        // a non-null object; startTask registers nothing for an empty URL.
        if (downloadContent == null) {
            downloadContent = new NovelDownloadContent();
            downloadContent.mUrl = "";
        }
        NovelDownloadService.access$2500(this.service, this.novelId, downloadContent);
    }
}
