/*
 * A Runnable that, when run, fetches the account token for the uid captured at construction
 * through NovelRemoteFetcher, on whichever thread executes it.
 */
package com.uc.infoflow.qiqu.business.novel.controllers;

import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelRemoteFetcher;

final class DataProcessStringTask implements Runnable {
    final JsCommandHandler2 mOwner;
    final String mUid;

    DataProcessStringTask(JsCommandHandler2 owner, String uid) {
        mOwner = owner;
        mUid = uid;
    }

    @Override
    public final void run() {
        NovelRemoteFetcher.fetchAccountToken(mUid);
    }
}
