/*
 * Fetches the account token for the current account's uid when run, passing null when
 * AccountManager2 returns no account.
 */
package com.uc.infoflow.qiqu.business.novel.controllers;

import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelRemoteFetcher;

final class UserUidTask implements Runnable {
    final NovelController mOwner;

    UserUidTask(NovelController owner) {
        mOwner = owner;
    }

    @Override
    public final void run() {
        AccountInfo info = AccountManager2.getInstance().getAccount(false);
        NovelRemoteFetcher.fetchAccountToken(info == null ? null : info.mUid);
    }
}
