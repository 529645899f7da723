package com.wa.base.wa.task;

/**
 * Runs the jobs that event routers hand to other stats targets.
 */
public final class TaskFactory {
    private static final TaskFactory INSTANCE = new TaskFactory();

    public static TaskFactory getInstance() {
        return INSTANCE;
    }

    final void run(Job job) {
        if (job.callable != null) {
            try {
                job.callable.call();
            } catch (Exception e) {
                // a failed forward is not retried
            }
        }
    }
}
