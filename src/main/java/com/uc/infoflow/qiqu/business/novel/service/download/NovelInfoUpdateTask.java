/*
 * Applies a download-info reply to the latest stored NovelInfo, restarts the whole-novel download
 * from the new URL, marks the info with downloadStatus 2 and reports status 310.
 */
package com.uc.infoflow.qiqu.business.novel.service.download;

import com.uc.base.util.file.FileUtils;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelContentInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

/**
 * 根据返回的小说信息处理下载情况.
 */
final class NovelInfoUpdateTask implements Runnable {
    final NovelDownloadService service;
    final String novelId;
    final NovelContentInfo contentInfo;

    NovelInfoUpdateTask(NovelDownloadService novelDownloadService, String novelId2, NovelContentInfo contentInfo2) {
        service = novelDownloadService;
        novelId = novelId2;
        contentInfo = contentInfo2;
    }

    @Override
    public final void run() {
        // 取最新NovelInfo进行处理
        NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(novelId);

        // A null info or a missing or empty URL leaves everything unchanged and sends no status.
        if (novelInfo != null && contentInfo != null
                && contentInfo.mUrl != null && contentInfo.mUrl.length() > 0) {
            novelInfo.offlineDownloadUrl = contentInfo.mUrl; // 存放小说下载地址
            novelInfo.offlineSize = FileUtils.getFileSizeDesp(contentInfo.mSize, "");

            NovelModel.getInstance().putNovelInfo(novelInfo);

            // The existing whole-novel task for this id is cancelled before a new one starts from
            // the fresh URL.
            service.wholeNovelHelper.cancelTask(novelId);
            service.wholeNovelHelper.startTask(novelId, contentInfo.mUrl, true, true);

            novelInfo.downloadStatus = 2;

            service.notifyDownloadStatus(novelId, 0, 310,
                0.0F);
        }
    }
}
