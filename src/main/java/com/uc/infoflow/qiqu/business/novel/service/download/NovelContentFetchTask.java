/*
 * Requests one novel's download content and hands the outcome to NovelDownloadService's main
 * handler. A novel NovelModel does not know is skipped and nothing is posted. A null response or
 * any exception posts a PauseTask for the novel. Otherwise a NovelInfoUpdateTask carrying the
 * content info is posted.
 */
package com.uc.infoflow.qiqu.business.novel.service.download;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelNetworRequestHelper;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelContentInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;

final class NovelContentFetchTask implements Runnable {
    final NovelDownloadService downloadService;
    final String novelId;

    NovelContentFetchTask(NovelDownloadService service, String s) {
        downloadService = service;
        novelId = s;
    }

    @Override
    public final void run() {
        try {
            NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(novelId);
            if (novelInfo != null) {
                // The request uses the id stored in NovelInfo, not the id this task was created
                // with.
                NovelContentInfo contentInfo = NovelNetworRequestHelper.requestNovelDownload(novelInfo.novelId);
                if (contentInfo == null) {
                    NovelDownloadService.mainHandler.post(new PauseTask(downloadService, novelId));
                    return;
                }
                // filePath gets mUrl with its host replaced by filePath's, before the result is handed to the
                // main thread.
                contentInfo.filePath = NovelUtils.replaceHost(contentInfo.mUrl, contentInfo.filePath);
                NovelDownloadService.mainHandler.post(new NovelInfoUpdateTask(downloadService, novelId, contentInfo));
            }
        } catch (Exception e) {
            NovelDownloadService.mainHandler.post(new PauseTask(downloadService, novelId));
            ExceptionHandler.processFatalException(e);
        }
    }
}
