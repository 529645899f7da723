/*
 * Executor whose execute only passes each Runnable to ThreadManager.post with the fixed argument
 * 2. It also keeps the WeMediaDbConfig it was created with.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean.store;

import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.Executor;

final class PostExecutor implements Executor {
	PostExecutor(final WeMediaDbConfig manager) {
		this.manager = manager;
	}

	@Override
	public final void execute(final Runnable command) {
		ThreadManager.post(2, command);
	}

	final WeMediaDbConfig manager;
}
