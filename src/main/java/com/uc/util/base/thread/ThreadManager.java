package com.uc.util.base.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's thread hub. A task is posted to one of four threads by type: 0 the background thread,
 * 1 the work thread, 2 the main (UI) thread, 3 the shared pool. A task may carry a callback that
 * runs after it, on the main thread or on the poster's looper.
 */
public final class ThreadManager {

    public static final int THREAD_BACKGROUND = 0;
    public static final int THREAD_WORK = 1;
    public static final int THREAD_UI = 2;
    public static final int THREAD_NORMAL = 3;

    private static Handler sBackgroundHandler;
    private static Handler sWorkHandler;
    private static Handler sMainHandler;
    private static Handler sNormalHandler;
    private static ExecutorService sExecutor;
    /** Posted task -> the wrapper actually queued, so that removeRunnable finds both. */
    private static final Map<Runnable, Runnable> sWrappers = new HashMap<Runnable, Runnable>();

    private ThreadManager() {
    }

    /** A runnable that can carry one result or argument between threads. */
    public abstract static class RunnableEx implements Runnable {
        private Object mArg;

        public void setArg(Object arg) {
            mArg = arg;
        }

        public Object getArg() {
            return mArg;
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static synchronized Looper getWorkLooper() {
        return handlerFor(THREAD_WORK).getLooper();
    }

    public static synchronized Looper getBackgroundLooper() {
        return handlerFor(THREAD_BACKGROUND).getLooper();
    }

    private static synchronized Handler handlerFor(int type) {
        switch (type) {
            case THREAD_BACKGROUND:
                if (sBackgroundHandler == null) {
                    sBackgroundHandler = newThreadHandler("BackgroundHandler",
                            Process.THREAD_PRIORITY_BACKGROUND);
                }
                return sBackgroundHandler;
            case THREAD_WORK:
                if (sWorkHandler == null) {
                    sWorkHandler = newThreadHandler("WorkHandler", Process.THREAD_PRIORITY_DEFAULT);
                }
                return sWorkHandler;
            case THREAD_UI:
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
                return sMainHandler;
            default:
                if (sNormalHandler == null) {
                    sNormalHandler = newThreadHandler("NormalHandler",
                            Process.THREAD_PRIORITY_DEFAULT);
                }
                return sNormalHandler;
        }
    }

    private static Handler newThreadHandler(String name, int priority) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new Handler(thread.getLooper());
    }

    private static synchronized ExecutorService executor() {
        if (sExecutor == null) {
            final AtomicInteger count = new AtomicInteger();
            sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "ThreadManager-pool-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        return sExecutor;
    }

    public static void post(int type, Runnable task) {
        postDelayed(type, task, 0L);
    }

    public static void postDelayed(int type, Runnable task, long delayMillis) {
        if (task == null) {
            return;
        }
        handlerFor(type).postDelayed(task, delayMillis);
    }

    /** Runs task on the thread of the type, then callback on the poster's looper (main if none). */
    public static void post(int type, Runnable task, Runnable callback) {
        post(type, null, task, callback, false, 0L);
    }

    public static void post(int type, Runnable preCallback, Runnable task, Runnable postCallback,
            boolean callbackToMainThread) {
        post(type, preCallback, task, postCallback, callbackToMainThread, 0L);
    }

    /**
     * Runs preCallback on the poster's side first, then task on the thread of the type, then
     * postCallback on the main thread (callbackToMainThread) or on the poster's looper.
     */
    public static void post(int type, final Runnable preCallback, final Runnable task,
            final Runnable postCallback, boolean callbackToMainThread, long delayMillis) {
        if (task == null) {
            return;
        }
        Looper callerLooper = Looper.myLooper();
        final Handler callbackHandler = (callbackToMainThread || callerLooper == null)
                ? handlerFor(THREAD_UI) : new Handler(callerLooper);
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadManager.class) {
                    if (sWrappers.get(task) == this) {
                        sWrappers.remove(task);
                    }
                }
                task.run();
                if (postCallback != null) {
                    callbackHandler.post(postCallback);
                }
            }
        };
        synchronized (ThreadManager.class) {
            sWrappers.put(task, wrapper);
        }
        if (preCallback != null) {
            preCallback.run();
        }
        handlerFor(type).postDelayed(wrapper, delayMillis);
    }

    /** Runs the task on the shared pool. */
    public static void execute(Runnable task) {
        execute(task, null, 0);
    }

    /** Runs the task on the shared pool, then the callback on the main thread. */
    public static void execute(Runnable task, Runnable callback) {
        execute(task, callback, 0);
    }

    public static void execute(final Runnable task, final Runnable callback, final int priority) {
        if (task == null) {
            return;
        }
        executor().execute(new Runnable() {
            @Override
            public void run() {
                final int oldPriority = Process.getThreadPriority(Process.myTid());
                if (priority != 0) {
                    try {
                        Process.setThreadPriority(priority);
                    } catch (Throwable ignored) {
                        // the host may not allow it
                    }
                }
                try {
                    task.run();
                } finally {
                    if (priority != 0) {
                        try {
                            Process.setThreadPriority(oldPriority);
                        } catch (Throwable ignored) {
                            // the host may not allow it
                        }
                    }
                }
                if (callback != null) {
                    handlerFor(THREAD_UI).post(callback);
                }
            }
        });
    }

    /** Takes the runnable (and the wrapper it was queued in) off every thread's queue. */
    public static void removeRunnable(Runnable task) {
        if (task == null) {
            return;
        }
        Runnable wrapper;
        synchronized (ThreadManager.class) {
            wrapper = sWrappers.remove(task);
        }
        for (int type = THREAD_BACKGROUND; type <= THREAD_NORMAL; type++) {
            Handler handler = handlerFor(type);
            handler.removeCallbacks(task);
            if (wrapper != null) {
                handler.removeCallbacks(wrapper);
            }
        }
    }
}
