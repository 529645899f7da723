package com.uc.infoflow.qiqu.business.account.model;

import com.uc.util.base.thread.ThreadManager;

/**
 * 空任务.
 */
final class EmptyTask extends ThreadManager.RunnableEx {

	final AccountLocalStore owner;

    /**
     * Running this task does nothing; owner is only stored and is never read here.
     */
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
