/*
 * Routes runnables by an integer tag to the main looper or to one of three HandlerThreads, each
 * started by its nested class's static initializer on first use. Runnables for the timed worker
 * are wrapped so dispatchStartMillis holds their start time, which getElapsedMillis turns into how
 * long the current one has been running.
 */
package com.wa.base.wa.thread;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public final class MessageQueue {

	/**
	 * Shared with TimestampedRunnable, where 0 means no timed task is running; volatile so other
	 * threads see the worker's latest write.
	 */
	static volatile long dispatchStartMillis = 0L;

	private static Handler mainHandler = new Handler(
			Looper.getMainLooper());

	private final static class BackgroundHandler extends Handler {
		private static HandlerThread handlerThread = null;
		private static HandlerThreadHandler instance = null;

		static {
			handlerThread = new HandlerThread("WaBackgroundHandlerThread",
					Process.THREAD_PRIORITY_BACKGROUND);
			handlerThread.start();
			// A HandlerThreadHandler bound to this thread's looper, so tag 2 posts run on
			// WaBackgroundHandlerThread.
			instance = new HandlerThreadHandler(handlerThread.getLooper());
		}

		@SuppressLint("DefaultLocale")
		@Override
		public final String toString() {
			return String.format("HandlerEx (%s) {}", "WaBackgroundHandlerThread");
		}

		public static Handler getHandler() {
			return instance;
		}
	}

	private final static class HandlerThreadHandler extends Handler {

		private static HandlerThread handlerThread = null;
		private static HandlerThreadHandler instance = null;

		static {
			handlerThread = new HandlerThread("WaHandlerThread",
					Process.THREAD_PRIORITY_BACKGROUND + 1);
			handlerThread.start();
			instance = new HandlerThreadHandler(handlerThread.getLooper());
		}

		public final static Handler getHandler() {
			return instance;
		}

		public HandlerThreadHandler(Looper looper) {
			super(looper);
		}

		@SuppressLint("DefaultLocale")
		@Override
		public final String toString() {
			return String.format("HandlerEx (%s) {}", "WaHandlerThread");
		}
	}

	private final static class DatabaseHandler extends Handler {

		private static HandlerThread handlerThread = null;
		private static DatabaseHandler instance = null;

		static {
			handlerThread = new HandlerThread("WaDatabaseHandlerEx",
					Process.THREAD_PRIORITY_DEFAULT);
			handlerThread.start();
			instance = new DatabaseHandler(handlerThread.getLooper());
		}

		public final static Handler getHandler() {
			return instance;
		}

		private DatabaseHandler(Looper looper) {
			super(looper);
		}

		@SuppressLint("DefaultLocale")
		@Override
		public final String toString() {
			return String.format("HandlerEx (%s) {}", "WaDatabaseHandlerEx");
		}
	}

	// threadTag: 1 = main thread, 2 = background, 3 = timed worker, 4 = database
	public static void post(int threadTag, Runnable runnable) {

		// Any other tag posts nothing, so the runnable never runs.
		if (threadTag == 1)
			mainHandler.post(runnable);
		else if (threadTag == 2)
			BackgroundHandler.getHandler().post(runnable);
		else if (threadTag == 3)
			HandlerThreadHandler.getHandler().post(new TimestampedRunnable(runnable));
		else if (threadTag == 4)
			DatabaseHandler.getHandler().post(runnable);
		else
			new Throwable();
	}

	public static Looper getLooper() {
		// Triggers the timed worker's class initialization, starting its thread if it is not yet
		// running.
		return HandlerThreadHandler.getHandler().getLooper();
	}

	// Time spent so far in the runnable currently running on the timed worker, or 0 if idle
	public static long getElapsedMillis() {
		long elapsedMillis = 0L;
		// Read once so the zero check and the subtraction use the same value; for example, start
		// 1000 and now 1250 give 250.
		long startMillis = MessageQueue.dispatchStartMillis;
		if (startMillis != 0) {
			elapsedMillis = System.currentTimeMillis()
					- startMillis;
		}
		return elapsedMillis;
	}

}
