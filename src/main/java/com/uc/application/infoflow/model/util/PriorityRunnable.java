/*
 * Sets the running thread's priority, runs the wrapped task and then posts callback to
 * finalHandler when both are set; any Throwable from the task is swallowed and the callback is
 * skipped.
 */
package com.uc.application.infoflow.model.util;

import android.os.Handler;

final class PriorityRunnable implements Runnable {
    final int priority;
    final Runnable runnable;
    final Handler finalHandler;
    final Runnable callback;

    PriorityRunnable(final int priority, final Runnable runnable, final Handler finalHandler, final Runnable callback) {
        this.priority = priority;
        this.runnable = runnable;
        this.finalHandler = finalHandler;
        this.callback = callback;
    }

    @Override
    public final void run() {
    	// Changes the priority of the calling thread itself, so a reused pool thread keeps this
    	// priority after the task ends.
    	android.os.Process.setThreadPriority(this.priority);
    	try {
            this.runnable.run();
    		if ((finalHandler != null) && (callback != null)) {
    			finalHandler.post(callback);
        	}
    	} catch (Throwable t) {
    	
        }
    }
}
