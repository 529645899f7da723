/*
 * Requests a novel's download info on whatever thread runs it. When the reply has a non-empty URL,
 * it posts a ContentInfoCallbackTask to NovelDownloadService.mainHandler.
 */
package com.uc.infoflow.qiqu.business.novel.service.download;

import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelNetworRequestHelper;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelContentInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

/**
 * 获取小说下载信息的处理.
 *
 */
public final class ContentInfoTask implements Runnable {
    final NovelDownloadService service;
    final NovelInfo novelInfo;
    final NovelDownloadService.IDownloadContentInfoCallback callback;

    public ContentInfoTask(NovelDownloadService novelDownloadService, NovelInfo novelInfo2, NovelDownloadService.IDownloadContentInfoCallback downloadContentInfoCallback) {
        service = novelDownloadService;
        novelInfo = novelInfo2;
        callback = downloadContentInfoCallback;
    }
    @Override
    public final void run() {
        // A null NovelInfo, a null reply or an empty URL ends the task without a callback. Any
        // exception is passed to ExceptionHandler, and no callback follows either.
        try {
            if (novelInfo != null) {
                NovelContentInfo contentInfo = NovelNetworRequestHelper.requestNovelDownload(novelInfo.getNovelId());
                if (contentInfo != null && !TextUtils.isEmpty(contentInfo.mUrl)) {
                    NovelDownloadService.mainHandler.post(new ContentInfoCallbackTask(this, contentInfo));
                }
            }
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
    }
}
