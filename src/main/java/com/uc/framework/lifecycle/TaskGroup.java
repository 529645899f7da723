package com.uc.framework.lifecycle;

/**
 * Wraps sub tasks between a start marker and a finish marker. The group reports EXECUTING when the
 * start marker runs and FINISHED when the finish marker does.
 */
public final class TaskGroup extends Task {
    private Task.OnTaskStateListener mFinishListener;
    private Task.OnTaskStateListener mStartListener;
    private Task mStartTask;
    private Task mFinishTask;

    public TaskGroup(String taskName) {
        super(taskName, 2);
        this.mStartListener = new GroupStartListener(this);
        this.mFinishListener = new GroupFinishListener(this);
        this.mStartTask = new SimpleTask(this.mName + ":StartTask");
        this.mFinishTask = new SimpleTask(this.mName + ":FinishTask");
        this.mStartTask.addStateListener(this.mStartListener);
        this.mFinishTask.addStateListener(this.mFinishListener);
        this.mFinishTask.dependsOn(new Task[]{this.mStartTask});
    }

    public final TaskGroup addTasks(Task... subTasks) {
        Task[] taskArray = subTasks;
        int length = taskArray.length;
        for (int i = 0; i < length; i++) {
            Task subTask = taskArray[i];
            // Every sub task waits on the start marker, and the finish marker waits on every sub
            // task. With no sub tasks, the finish marker runs right after the start marker.
            subTask.dependsOn(new Task[]{this.mStartTask});
            this.mFinishTask.dependsOn(new Task[]{subTask});
        }
        return this;
    }

    /**
     * Starts the start marker instead of the group itself, so the group never goes through its own
     * runner.
     */
    public final void start() {
        this.mStartTask.start();
    }

    public final void run() {
    }
}
