package com.uc.infoflow.qiqu.business.account.model;

import com.uc.util.base.thread.ThreadManager;

/**
 * Carries the account that {@link LockNotifyTask} loads for a waiting
 * {@link AccountLocalStore#getCurrentAccount()}; run as the post callback, it has nothing left to do.
 */
final class EmptyTask extends ThreadManager.RunnableEx {

	final AccountLocalStore owner;

    EmptyTask(AccountLocalStore accountLocalStore) {
    	owner = accountLocalStore;
    }

	/**
     * 不干活.
     */
    @Override
    public void run() {
    	return;
    }// run()
}
