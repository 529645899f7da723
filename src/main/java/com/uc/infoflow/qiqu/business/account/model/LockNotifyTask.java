package com.uc.infoflow.qiqu.business.account.model;

import com.uc.util.base.thread.ThreadManager;

/**
 * Loads the latest stored account on a worker thread into the carrier task, then wakes the thread
 * waiting on the lock in {@link AccountLocalStore#getCurrentAccount()}.
 */
final class LockNotifyTask implements Runnable {
    final AccountLocalStore owner;
    final ThreadManager.RunnableEx carrier;
    final Object lock;

    LockNotifyTask(AccountLocalStore owner, ThreadManager.RunnableEx carrier, Object lock) {
        this.owner = owner;
        this.carrier = carrier;
        this.lock = lock;
    }

    @Override
    public final void run() {
        this.carrier.setArg(this.owner.loadLatestAccount());
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }
}
