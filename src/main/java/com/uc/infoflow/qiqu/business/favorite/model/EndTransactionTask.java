/*
 * Closes the favorites transaction on the work thread, but only if the holder records one as
 * started. It clears the holder's transactionStarted flag and the database's externalTransaction
 * flag before ending the SQLite transaction. That order means a failure in endTransaction, which
 * is asserted, still leaves both flags false.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import com.uc.base.util.assistant.UCAssert;

final class EndTransactionTask implements Runnable {

    final FavoriteContentManager manager;

    EndTransactionTask(FavoriteContentManager contentProvider) {
        this.manager = contentProvider;
    }

    @Override
    public final void run() {
        FavoriteDbHolder holder = this.manager.dbHolder;
        if (holder.transactionStarted) {
            holder.transactionStarted = false;
            FavoriteDatabase database = holder.getDatabase();
            database.externalTransaction = false;
            try {
                database.database.endTransaction();
            } catch (Throwable e) {
                UCAssert.fail();
            }
        }
    }
}
