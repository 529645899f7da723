/*
 * Logs each finished task's cost together with the current thread name, and keeps the latest cost
 * per task name in a map. It is synchronized because tasks may finish on different threads.
 */
package com.uc.framework.lifecycle;

import com.uc.util.base.log.Log;

import java.util.HashMap;
import java.util.Map;

final class TaskTimeRecorder {

    private static String TAG = "Launcher";
    private Map mTaskCosts = new HashMap();

    public final synchronized void recordCost(String taskName, long timeCost) {
        Log.d(TAG, "Startup task " + taskName + " cost time: " + timeCost + "ms, in thread: " + Thread.currentThread().getName());
        // A later task with the same name replaces the earlier cost.
        this.mTaskCosts.put(taskName, Long.valueOf(timeCost));
    }
}
