/*
 * Fetches download content info for one novel and passes it to
 * NovelDownloadService.notifyContentInfo, choosing the paid request with argument "1" for type 4
 * novels and the plain download request otherwise.
 */
package com.uc.infoflow.qiqu.business.novel.service.download;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelNetworRequestHelper;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelContentInfo;

final class NovelFetchTask implements Runnable {
    final NovelDownloadService service;
    final NovelInfo novelInfo;
    final String novelId;

    NovelFetchTask(NovelDownloadService novelDownloadService, NovelInfo novelInfo, String novelId) {
        this.service = novelDownloadService;
        this.novelInfo = novelInfo;
        this.novelId = novelId;
    }

    @Override
    public final void run() {
        NovelContentInfo downloadContent = null;
        try {
            if (this.novelInfo.novelType == 4) {
                downloadContent = NovelNetworRequestHelper.requestPaidDownload(this.novelId, "1");
            } else {
                // This request uses novelInfo.novelId, while the paid branch uses the novelId
                // field.
                downloadContent = NovelNetworRequestHelper.requestNovelDownload(this.novelInfo.novelId);
            }
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
        // A failed or empty request becomes content with an empty mUrl, so the service is notified
        // in every case.
        if (downloadContent == null) {
            downloadContent = new NovelContentInfo();
            downloadContent.mUrl = "";
        }
        NovelDownloadService.notifyContentInfo(this.service, this.novelId, downloadContent);
    }
}
