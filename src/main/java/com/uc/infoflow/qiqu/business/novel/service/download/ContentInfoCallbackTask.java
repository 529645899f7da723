/*
 * Runs on NovelDownloadService.mainHandler after ContentInfoTask gets a URL. It stores the URL and
 * size on that task's NovelInfo, saves it to NovelModel, and may then notify the callback.
 */
package com.uc.infoflow.qiqu.business.novel.service.download;

import android.text.TextUtils;

import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelContentInfo;

/**
 * 回调送到mainHandler线程执行.
 */
final class ContentInfoCallbackTask implements Runnable {
    final ContentInfoTask parent;
    final NovelContentInfo contentInfo;

    ContentInfoCallbackTask(ContentInfoTask contentInfoTask, NovelContentInfo contentInfo2) {
        parent = contentInfoTask;
        contentInfo = contentInfo2;
    }

    @Override
    public final void run() {
        if (parent.novelInfo != null) {
            parent.novelInfo.offlineDownloadUrl = contentInfo.mUrl;
            // Unlike NovelInfoUpdateTask, this stores the raw size as String.valueOf text, not as
            // a formatted description.
            parent.novelInfo.offlineSize = String.valueOf(contentInfo.mSize);
            NovelModel.getInstance().putNovelInfo(parent.novelInfo);

            // The callback fires only when the download status is 0 or 1, but the model is updated
            // in every case.
            int downloadStatus = parent.novelInfo.downloadStatus;
            if ((downloadStatus == 0 || downloadStatus == 1)
                && !TextUtils.isEmpty(parent.novelInfo.offlineSize)) {
                parent.callback.onContentInfoDownloaded(contentInfo);
            }
        }

    }
}
