/*
 * Runs each submitted command by posting it to ThreadManager's UI thread. Work given to this
 * executor therefore runs on the UI thread.
 */
package com.uc.infoflow.qiqu.business.config;

import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.Executor;

final class SecondaryExecutor implements Executor {  
    final BusinessCore core;
    
    SecondaryExecutor(BusinessCore owner) {
        core = owner;
    }

    public final void execute(Runnable command) {
    	ThreadManager.post(ThreadManager.THREAD_UI, command);
    }
}
