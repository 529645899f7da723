/*
 * Runnable that wraps a task's run() between the EXECUTING and FINISHED state changes, so timing,
 * listeners and dependents fire around it.
 */
package com.uc.framework.lifecycle;

final class TaskRunnable implements Runnable {

    final Task mTask;

    TaskRunnable(Task task) {
        this.mTask = task;
    }

    public final void run() {
        this.mTask.setState(Task.STATE_EXECUTING);
        this.mTask.run();
        this.mTask.setState(Task.STATE_FINISHED);
    }
}
