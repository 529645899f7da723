/*
 * Runnable that fills the model's accountData from the store, then always calls markDataLoaded
 * before notifyLoadResult, even when loading threw.
 */
package com.uc.infoflow.qiqu.business.novel.model;

import com.uc.browser.DataService;
import com.uc.infoflow.qiqu.business.novel.model.data.AccountData;

/**
 * Loads the account from DataService, marks the data loaded, and finally reports whether account
 * data exists.
 */
final class AccountDataFetchTask implements Runnable {

    final NovelAccountDataModel model;

    AccountDataFetchTask(NovelAccountDataModel novelasupporter) {
        model = novelasupporter;
    }

    public final void run() {
        boolean loadFailed = false;
        try {
            model.accountData = ((AccountData) DataService.load("novel", "novel_account", AccountData.class));
        } catch (DataService.QuakeException ex) {
            loadFailed = true;
        }

        NovelAccountDataModel.markDataLoaded(model);
        // Reports true only when load neither threw nor returned null; after a QuakeException
        // accountData keeps its earlier value, so the flag is checked as well.
        NovelAccountDataModel.notifyLoadResult(model, !loadFailed && model.accountData != null);
    }
}
