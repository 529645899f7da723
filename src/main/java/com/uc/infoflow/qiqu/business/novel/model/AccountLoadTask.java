package com.uc.infoflow.qiqu.business.novel.model;

import com.uc.base.util.assistant.ExceptionHandler;

/**
 * Saves the account model's data and routes any exception to the fatal exception handler, so the
 * worker thread does not die.
 */
final class AccountLoadTask
    implements Runnable {

    final NovelAccountDataModel model;

    AccountLoadTask(NovelAccountDataModel accountDataModel) {
        model = accountDataModel;
    }

    public final void run() {
        try {
            NovelAccountDataModel.saveAccountData(model);
        } catch (Exception ex) {
            ExceptionHandler.processFatalException(ex);
        }
    }
}
