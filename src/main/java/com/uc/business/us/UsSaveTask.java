/*
 * When run, posts a UsReloadRunnable wrapping this task to ThreadManager queue 2, with the
 * response kept in owner for that runnable to reach.
 */
package com.uc.business.us;

import com.uc.business.model.QueryResponse;
import com.uc.util.base.thread.ThreadManager;

final class UsSaveTask implements Runnable {
    final QueryResponse owner;

    UsSaveTask(QueryResponse usQueryResponse) {
        this.owner = usQueryResponse;
    }

    @Override
    public final void run() {
        ThreadManager.post(2, new UsReloadRunnable(this));
    }
}
