/*
 * Runs tasks one at a time on a lazily started worker thread and reports them to the main looper.
 * addTask starts a worker if none is running and queues the task; postTask first waits on the main
 * handler. For each task the worker sends a what 0 message, calls execute, then sends what 1,
 * which makes ProcessorHandler call onComplete on the main thread. With a positive
 * maxPendingTaskCount the worker exits after that many idle seconds, and the next addTask starts a
 * new one.
 */
package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.channel.commonutils.logger.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class TaskProcessor {
    Handler handler = null;
    /**
     * Idle timeout in seconds for the worker; 0 or less means none.
     */
    int maxPendingTaskCount = 0;
    volatile boolean stopped = false;
    private WorkerThread workerThread;
    private final boolean daemon;
    volatile Task task;

    private final class WorkerThread extends Thread {
        final LinkedBlockingQueue<Task> workerQueue = new LinkedBlockingQueue<>();

        @Override
        public final void run() {
            // Without a positive value the worker waits for tasks indefinitely.
            long maxCount = TaskProcessor.this.maxPendingTaskCount > 0 ? TaskProcessor.this.maxPendingTaskCount : 9223372036854775807L;
            while (!TaskProcessor.this.stopped) {
                try {
                    TaskProcessor.this.task = this.workerQueue.poll(maxCount, TimeUnit.SECONDS);
                    if (TaskProcessor.this.task != null) {
                        // If execute throws, the catch below logs it, no what 1 message is sent,
                        // and the loop goes on.
                        Message message = TaskProcessor.this.handler.obtainMessage(0, TaskProcessor.this.task);
                        TaskProcessor.this.handler.sendMessage(message);
                        TaskProcessor.this.task.execute();
                        message = TaskProcessor.this.handler.obtainMessage(1, TaskProcessor.this.task);
                        TaskProcessor.this.handler.sendMessage(message);
                    } else if (TaskProcessor.this.maxPendingTaskCount > 0) {
                        // Rechecking under the lock addTask takes means a task added during the
                        // timeout is either seen here or goes to a fresh worker, never to one that
                        // is exiting.
                        synchronized (TaskProcessor.this) {
                            if (this.workerQueue.isEmpty()) {
                                TaskProcessor.this.clearWorker();
                                return;
                            }
                        }
                    }
                } catch (InterruptedException ignore) {
                    Logger.logException(ignore);
                } catch (RuntimeException e) {
                    Logger.logException(e);
                }
            }
            return;
        }

        public WorkerThread() {
            super("PackageProcessor");
        }
    }

    public final synchronized void addTask(Task task) {
        if (this.workerThread == null) {
            this.workerThread = new WorkerThread();
            this.workerThread.setDaemon(this.daemon);
            this.stopped = false;
            this.workerThread.start();
        }
        this.workerThread.workerQueue.add(task);
    }

    public TaskProcessor() {
        this(false);
    }

    public TaskProcessor(boolean daemon) {
        this(daemon, 0);
    }

    public TaskProcessor(boolean shutdown, int delay) {
        this.handler = new ProcessorHandler(this, Looper.getMainLooper());
        this.daemon = shutdown;
        this.maxPendingTaskCount = delay;
    }

    final synchronized void clearWorker() {
        this.workerThread = null;
        this.stopped = true;
    }

    /**
     * offset is in milliseconds, as in Handler.postDelayed.
     */
    public final void postTask(Task task, long offset) {
        this.handler.postDelayed(new TaskDispatcher(this, task), offset);
    }

    public static abstract class Task {
        public abstract void execute();

        public void onComplete() {
        }
    }
}
