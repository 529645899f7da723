/*
 * Eagerly created singleton; createExecutor is static and builds a new DispatcherRequestExecutor
 * around the given processor on each call without using the instance.
 */
package com.uc.business;

import com.uc.business.dispatcher.DispatcherRequestExecutor;

public final class DispatcherManager {

    private static DispatcherManager instance = new DispatcherManager();
    
    private DispatcherManager() {
    }
    
    public static DispatcherManager getInstance() {
        return instance;
    }
    
    public static DispatcherRequestExecutor createExecutor(DispatcherRequestExecutor.IExecutorProcessor processor) {
        return new DispatcherRequestExecutor(processor);
    }
}
