/*
 * Opens a transaction on the favorite database unless one is already marked open. It sets the
 * holder's flag and the database's externalTransaction flag first, so the database records that
 * the transaction was begun from outside.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import com.uc.base.util.assistant.UCAssert;

final class BeginTransactionTask implements Runnable {
    final FavoriteContentManager contentManager;

    BeginTransactionTask(FavoriteContentManager manager) {
        contentManager = manager;
    }

    @Override
    public final void run() {
        FavoriteDbHolder dbHolder = contentManager.dbHolder;
        // The holder flag stops nesting: once set, later runs do nothing until something resets
        // it.
        if (!dbHolder.transactionStarted) {
            dbHolder.transactionStarted = true;
            FavoriteDatabase database = dbHolder.getDatabase();
            database.externalTransaction = true;
            try {
                database.database.beginTransaction();
            }
            catch (Throwable e) {
                UCAssert.fail();
            }
        }
    }
}
