/*
 * Holds one forwarding job's target and event data in final fields and, when run, hands itself to
 * its factory, which does the actual work; the fields are package-visible so that the factory can
 * read them.
 */
package com.wa.base.wa.task;

import com.wa.base.wa.WaEntryBuilder;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * One event forwarded by an event router to a further target (host, port) through its callable.
 */
public final class Job implements Runnable {
    final TaskFactory factory;
    final Callable callable;
    final String host;
    final int port;
    final String tag;
    final int mode;
    final int priority;
    final String name;
    final List args;
    final String event;
    final WaEntryBuilder param;

    public Job(TaskFactory factory, Callable callable, String host, int port, String tag, int mode, int priority,
            String name, List args, String event, WaEntryBuilder param) {
        this.factory = factory;
        this.callable = callable;
        this.host = host;
        this.port = port;
        this.tag = tag;
        this.mode = mode;
        this.priority = priority;
        this.name = name;
        this.args = args;
        this.event = event;
        this.param = param;
    }

    @Override
    public final void run() {
        // The factory calls the callable only when it is non-null, and drops any exception it
        // throws, so a failed job ends quietly.
        factory.run(this);
    }
}
