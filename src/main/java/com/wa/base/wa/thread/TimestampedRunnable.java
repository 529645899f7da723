/*
 * Wraps a runnable so MessageQueue.dispatchStartMillis holds its start time while it runs, then
 * resets to 0.
 */
package com.wa.base.wa.thread;

final class TimestampedRunnable implements Runnable {
	private final Runnable runnable;

	TimestampedRunnable(Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void run() {
		MessageQueue.dispatchStartMillis = System.currentTimeMillis();
		runnable.run();
		MessageQueue.dispatchStartMillis = 0L;
	}
}
