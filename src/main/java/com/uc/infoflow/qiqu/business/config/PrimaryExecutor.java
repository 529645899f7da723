/*
 * Runs each submitted command by posting it to ThreadManager's work thread; execute returns after
 * posting, without running the command itself.
 */
package com.uc.infoflow.qiqu.business.config;

import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.Executor;

final class PrimaryExecutor implements Executor {  
    final BusinessCore core;
    
    PrimaryExecutor(BusinessCore owner) {
        core = owner;
    }

    public final void execute(Runnable command) {
    	ThreadManager.post(ThreadManager.THREAD_WORK, command);
    }
}
