/*
 * Rebuilds the favorites table for the account that is now signed in. When nobody is signed in, it
 * also folds in the favorites of the most recent account. It reads both users' rows, merges them
 * through DbCursorUtils.mergeFavorites and writes the merge back with replaceAll. Only when a user
 * id is present does it then wake the auto-sync observer.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import com.uc.infoflow.qiqu.business.favorite.cloudsync.CloudFavorite;
import android.text.TextUtils;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;

import java.util.List;

final class AccountSwitchTask implements Runnable {

    final FavoriteModel provider;

    AccountSwitchTask(FavoriteModel manager) {
        this.provider = manager;
    }

    @Override
    public final void run() {
        int lastSize = 0;
        int dbSize = 0;
        int mergeSize = 0;
        String currentUid = "";
        AccountInfo accountInfo = AccountManager2.getInstance().getAccount(false);
        if (accountInfo != null) {
            currentUid = accountInfo.mUid;
        }

        // The database is reached through the static FavoriteModel.contentManager, so that manager
        // must exist before this task runs.
        FavoriteDatabase database = FavoriteModel.contentManager.dbHolder.getDatabase();
        String lastUid = null;
        // lastUid is looked up only when no user is signed in; otherwise it stays null and is
        // passed as is to getFavoritesOfUser.
        if (TextUtils.isEmpty(currentUid)) {
            AccountInfo lastAccount = AccountManager2.getInstance().getLatestAccount();
            if (lastAccount != null) {
                lastUid = lastAccount.mUid;
            }
        }
        // The uid is set and tables ensured before either query, all on the same database object.
        database.setUid(currentUid);
        database.ensureTables();
        List<CloudFavorite> lastDbFavorites = database.getFavoritesOfUser(lastUid);
        List<CloudFavorite> currentDbFavorites = database.getFavoritesOfUser(currentUid);
        List<CloudFavorite> merged = DbCursorUtils.mergeFavorites(lastDbFavorites, currentDbFavorites);
        boolean result = database.replaceAll(merged);

        if (lastDbFavorites != null) {
            lastSize = lastDbFavorites.size();
        }
        if (currentDbFavorites != null) {
            dbSize = currentDbFavorites.size();
        }
        mergeSize = merged.size();
        String.format("Account switched. Last db count:%s; Current db count:%s; Merge count:%s; Merge Result:%s",
                lastSize, dbSize, mergeSize, result);

        // Sync is triggered only for a signed-in user; with an empty uid the switch just rewrites
        // local rows.
        if (StringUtils.isNotEmpty(currentUid)) {
            FavoriteModel.notifyAutoSyncObserver();
        }
    }
}
