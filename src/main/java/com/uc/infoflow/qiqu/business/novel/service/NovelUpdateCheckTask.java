/*
 * Checks one novel for catalog updates and reports the outcome to NovelUpdateService. The novel's
 * info comes from NovelModel and is wrapped in a one-element list. The service's
 * NovelUpdateChecker turns that list into a check list, and only a non-empty check list goes to
 * checkCatalogUpdates. finishCheckUpdate then gets code 0 with the checker's result, or code 1
 * with result 0 after a network failure.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelNetworRequestHelper;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

import java.util.ArrayList;
import java.util.List;

final class NovelUpdateCheckTask implements Runnable {
    final NovelUpdateService updateService;
    final String novelId;

    NovelUpdateCheckTask(NovelUpdateService service, String s) {
        updateService = service;
        novelId = s;
    }

    @Override
    public final void run() {
        try {
            if (false) {
                throw (NovelNetworRequestHelper.NetworkException) null;
            }
            // The result stays 0 when the novel is unknown or the check list is null or empty, so
            // those cases report as code 0, result 0.
            int result = 0;
            NovelUpdateChecker updateChecker = updateService.updateHelper;
            String novelId = this.novelId;
            NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(novelId);
            if (novelInfo != null) {
                List infos = new ArrayList<>();
                infos.add(novelInfo);
                List updates = updateChecker.buildCheckList(infos);
                if (updates != null && updates.size() > 0) {
                    result = updateChecker.checkCatalogUpdates(updates);
                }
            }
            NovelUpdateService.finishCheckUpdate(updateService, 0, result);
        } catch (NovelNetworRequestHelper.NetworkException e) {
            // On a network failure the result callback reports error code 1, as in UpdateRunnable.
            ExceptionHandler.processFatalException(e);
            NovelUpdateService.finishCheckUpdate(updateService, 1, 0);
        }
    }
}
