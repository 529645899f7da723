/*
 * Queues a task on its processor when the main handler runs it, so postTask's delay passes before
 * queueing.
 */
package com.xiaomi.channel.commonutils.misc;

final class TaskDispatcher implements Runnable {
    final TaskProcessor owner;
    final TaskProcessor.Task task;

    TaskDispatcher(TaskProcessor taskProcessor, TaskProcessor.Task task) {
        this.owner = taskProcessor;
        this.task = task;
    }

    @Override
    public final void run() {
        this.owner.addTask(this.task);
    }
}
