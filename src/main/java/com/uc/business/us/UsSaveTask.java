package com.uc.business.us;

import com.uc.util.base.thread.ThreadManager;

/**
 * Its only job is to post a UsReloadRunnable on thread 2 when run.
 */
final class UsSaveTask implements Runnable {
    final UsQueryResponse owner;

    UsSaveTask(UsQueryResponse usQueryResponse) {
        this.owner = usQueryResponse;
    }

    @Override
    public final void run() {
        ThreadManager.post(2, new UsReloadRunnable(this));
    }
}
