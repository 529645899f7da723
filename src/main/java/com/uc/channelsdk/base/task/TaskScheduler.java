/*
 * Posts runnables to a Handler chosen by type: 0 uses a background-priority thread, 1 a
 * "WorkHandler" thread, 3 a "WaHandler" thread, and 2 or any other value the main looper. The
 * threads are created lazily. Each post wraps the runnable in a TaskWrapper and records it in
 * pendingTasks under the caller's runnable, so cancel can find and remove the wrapper. TaskWrapper
 * deletes that entry when it runs.
 */
package com.uc.channelsdk.base.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.HashMap;

public final class TaskScheduler {

    private static HandlerThread backgroundThread;
    private static Handler backgroundHandler;

    private static HandlerThread workThread;
    private static Handler workHandler;

    private static HandlerThread waThread;
    private static Handler waHandler;

    /**
     * Package-visible so that TaskWrapper can compare loopers against it and post callbacks to it.
     */
    static Handler mainHandler;

    /**
     * Maps the caller's runnable to a PendingTask that holds the posted TaskWrapper; the lock is
     * the map itself, and TaskWrapper shares it. Posting the same runnable twice overwrites the
     * entry, so cancel then removes only the later wrapper.
     */
    static HashMap pendingTasks = new HashMap();

    public static void post(int type, Runnable runnable) {
        postDelayed(type, runnable, 0);
    }

    public static void postWithTimeout(Runnable runnable) {
        // 180000 ms, or 3 minutes, on the main handler.
        postDelayed(2, runnable, 180000);
    }

    /**
     * 按类型选择线程，延迟执行任务
     */
    private static void postDelayed(int type, Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }

        // The main handler is set up first because type 2, the default case and the looper
        // fallback below all depend on it.
        if (mainHandler == null) {
            initMainHandler();
        }

        Handler handler = mainHandler;
        switch (type) {
            case 0:
                if (backgroundHandler == null) {
                    initBackgroundThread();
                }
                handler = backgroundHandler;
                break;
            case 1:
                if (workHandler == null) {
                    initWorkThread();
                }
                handler = workHandler;
                break;
            case 2:
                handler = mainHandler;
                break;
            case 3:
                if (waHandler == null) {
                    initWaThread();
                }
                handler = waHandler;
                break;
            default:
                handler = mainHandler;
                break;
        }

        if (handler != null) {
            // The caller's looper is captured into the wrapper, which is where a wrapper callback
            // would be posted back.
            Looper looper = Looper.myLooper();
            if (looper == null) {
                // Calling thread has no looper, fall back to the main looper
                looper = mainHandler.getLooper();
            }

            TaskWrapper wrapper = new TaskWrapper(runnable, looper);

            synchronized (pendingTasks) {
                pendingTasks.put(runnable, new PendingTask(wrapper, type));
            }

            // The wrapper, not the caller's runnable, is what gets posted, which is why cancel
            // must go through pendingTasks to remove it.
            handler.postDelayed(wrapper, delayMillis);
        }

    }

    /**
     * The synchronized re-check means only one handler is created, even when two threads pass the
     * unsynchronized null check in postDelayed at the same time.
     */
    private static synchronized void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    private static synchronized void initWaThread() {
        if (waThread == null) {
            waThread = new HandlerThread("WaHandler", 5);
            waThread.start();
            waHandler = new Handler(waThread.getLooper());
        }
    }

    /**
     * Runs at Process.THREAD_PRIORITY_BACKGROUND, while the work and Wa threads pass 5 as their
     * priority.
     */
    private static synchronized void initBackgroundThread() {
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("BackgroundHandler", Process.THREAD_PRIORITY_BACKGROUND);
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }

    private static synchronized void initWorkThread() {
        if (workThread == null) {
            workThread = new HandlerThread("WorkHandler", 5);
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
    }

    /**
     * 取消任务
     */
    public static void cancel(Runnable runnable) {

        // A null runnable is ignored.
        if (runnable == null) {
            return;
        }

        PendingTask pendingTask;
        synchronized (pendingTasks) {
            pendingTask = (PendingTask) pendingTasks.get(runnable);
        }

        // No entry means the task already ran, because TaskWrapper removed it, or it was never
        // posted, so nothing happens.
        if (pendingTask != null) {
            Runnable pending = pendingTask.runnable;
            if (pending != null) {
                // The wrapper is removed from every handler created so far, not only the one the
                // recorded type chose; a task that is already executing is not stopped.
                if (backgroundHandler != null) {
                    backgroundHandler.removeCallbacks(pending);
                }

                if (workHandler != null) {
                    workHandler.removeCallbacks(pending);
                }

                if (waHandler != null) {
                    waHandler.removeCallbacks(pending);
                }

                if (mainHandler != null) {
                    mainHandler.removeCallbacks(pending);
                }
            }

            synchronized (pendingTasks) {
                pendingTasks.remove(runnable);
            }

        }

    }

    /**
     * Pairs the posted wrapper with the type it was posted under.
     */
    private static final class PendingTask {

        private Integer mode;

        Runnable runnable;

        public PendingTask(Runnable runnable, Integer mode) {
            this.runnable = runnable;
            this.mode = mode;
        }

    }

}
