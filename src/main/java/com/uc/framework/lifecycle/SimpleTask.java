/*
 * Task whose run() does nothing; TaskGroup uses it for its start and finish markers.
 */
package com.uc.framework.lifecycle;

/**
 * 一个简单的任务
 */
public final class SimpleTask extends Task {

    public SimpleTask(String taskName) {
        super(taskName);
    }

    public final void run() {
    }
}
