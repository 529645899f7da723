/*
 * Background job that asks the update checker about stored novels. It collects, in list order, the
 * ids of novels of type 4 or 7 with payMode -1 from NovelModel. It then submits them to the update
 * service's NovelUpdateChecker in slices of at most 50. Nothing is submitted when the service has
 * no checker or no novel qualifies.
 */
package com.uc.infoflow.qiqu.business.novel.controllers;

import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.service.NovelUpdateChecker;
import com.uc.infoflow.qiqu.business.novel.service.NovelUpdateService;

import java.util.ArrayList;

final class NovelUpdateTask implements Runnable {
    final NovelController controller;

    NovelUpdateTask(NovelController novelController) {
        this.controller = novelController;
    }

    @Override
    public final void run() {
        NovelUpdateService novelUpdateService = this.controller.getNovelUpdateService();
        if (novelUpdateService.updateHelper != null) {
            NovelUpdateChecker novelUpdateChecker = novelUpdateService.updateHelper;
            ArrayList arrayList = new ArrayList();
            ArrayList novelInfoList = NovelModel.getInstance().getNovelInfoList();
            if (!(novelInfoList == null || novelInfoList.size() <= 0)) {
                for (int i = 0; i < novelInfoList.size(); i++) {
                    NovelInfo novelInfo = (NovelInfo) novelInfoList.get(i);
                    // Null entries and novels with any other type or pay mode are skipped.
                    if (novelInfo != null && (novelInfo.novelType == 4 || novelInfo.novelType == 7) && novelInfo.payMode == -1) {
                        arrayList.add(((NovelInfo) novelInfoList.get(i)).getNovelId());
                    }
                }
            }
            int size2 = arrayList.size();
            int i2 = 0;
            // submit the ids in batches of 50
            while (i2 < size2) {
                // With 120 ids, slices [0,50) and [50,100) are sent and then [100,120), which ends
                // the task; exactly 50 ids go as one slice because 0 + 50 >= 50.
                if (i2 + 50 >= size2) {
                    novelUpdateChecker.submitCheck(arrayList.subList(i2, size2));
                    return;
                } else {
                    novelUpdateChecker.submitCheck(arrayList.subList(i2, 50 + i2));
                    i2 += 50;
                }
            }
        }
    }
}
