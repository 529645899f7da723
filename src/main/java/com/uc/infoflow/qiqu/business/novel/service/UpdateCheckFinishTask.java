/*
 * Reports the end of an update check to the checkUpdateListener of NovelUpdateService, passing its
 * updateProgress as read at run time along with the code and result; nothing happens when no
 * listener is set.
 */
package com.uc.infoflow.qiqu.business.novel.service;

final class UpdateCheckFinishTask implements Runnable {
    final NovelUpdateService updateService;
    final int code;
    final int result;

    UpdateCheckFinishTask(NovelUpdateService service, int code, int result) {
        this.updateService = service;
        this.code = code;
        this.result = result;
    }

    @Override
    public final void run() {
        if (this.updateService.checkUpdateListener != null) {
            this.updateService.checkUpdateListener.onCheckUpdateFinish(this.updateService.updateProgress, this.code, this.result);
        }
    }
}
