/*
 * Executor that hands every command to ThreadManager.post with type 0; WeMediaRequestBuilder
 * installs it as the request executor.
 */
package com.uc.infoflow.qiqu.business.wemedia.config;

import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.Executor;

final class DefaultPostExecutor implements Executor {
	final WeMediaRequestBuilder api;

	DefaultPostExecutor(WeMediaRequestBuilder api) {
		this.api = api;
	}

	@Override
	public final void execute(Runnable command) {
		ThreadManager.post(0, command);
	}
}
