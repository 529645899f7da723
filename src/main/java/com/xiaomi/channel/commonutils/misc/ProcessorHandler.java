/*
 * Handles TaskProcessor messages on the main looper: what 1 calls the task's onComplete there,
 * while what 0, sent before execution, and any other value get only the base Handler behaviour.
 */
package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProcessorHandler extends Handler {
    final TaskProcessor processor;

    ProcessorHandler(TaskProcessor taskProcessor, Looper looper) {
        super(looper);
        this.processor = taskProcessor;
    }

    @Override
    public final void handleMessage(Message message) {
        TaskProcessor.Task task = (TaskProcessor.Task) message.obj;
        if (message.what != 0) {
            if (message.what == 1) {
                task.onComplete();
            }
        }
        super.handleMessage(message);
    }
}
