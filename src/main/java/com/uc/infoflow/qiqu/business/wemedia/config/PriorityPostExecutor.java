/*
 * Executor that hands every command to ThreadManager.post with type 2; WeMediaRequestBuilder
 * installs it as the callback executor.
 */
package com.uc.infoflow.qiqu.business.wemedia.config;

import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.Executor;

final class PriorityPostExecutor implements Executor {
	final WeMediaRequestBuilder api;

	PriorityPostExecutor(WeMediaRequestBuilder api) {
		this.api = api;
	}

	@Override
	public final void execute(Runnable command) {
		ThreadManager.post(2, command);
	}
}
