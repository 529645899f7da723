// Stand-in for com.uc.pa.PA (UC's performance-analysis library): watches the main looper. It
// times each message through the looper's message logging (reported to PAMsgListeners, written
// to a dump file when asked), reports the main thread's stack to PAANRListeners when a message
// runs longer than their timeout, and counts frames per second of a view between two marks.
package com.uc.pa;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;
import android.view.View;
import android.view.ViewTreeObserver;

import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Main-looper monitor: message times, blocked-thread stacks and frame rates.
 */
public class PA {
    private static final String TAG = "PA";
    private final List<PAMsgListener> mMsgListeners = new CopyOnWriteArrayList<PAMsgListener>();
    private final List<AnrWatch> mAnrWatches = new CopyOnWriteArrayList<AnrWatch>();
    private final Map<String, FpsCounter> mFpsCounters = new HashMap<String, FpsCounter>();
    private boolean mStarted;
    private boolean mLog;
    private String mDumpPath;
    private volatile long mMsgStart;
    private long mMsgCpuStart;
    private String mMsgDispatchLine;
    private Thread mWatchdog;

    PA() {
    }

    public synchronized void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        Looper.getMainLooper().setMessageLogging(new Printer() {
            @Override
            public void println(String line) {
                onLooperLog(line);
            }
        });
    }

    public synchronized void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        Looper.getMainLooper().setMessageLogging(null);
        if (mWatchdog != null) {
            mWatchdog.interrupt();
            mWatchdog = null;
        }
    }

    public void enableLog(boolean enable) {
        mLog = enable;
    }

    public void enableDumpToFile(String path) {
        mDumpPath = path;
    }

    public void registerPAMsgListener(PAMsgListener listener) {
        mMsgListeners.add(listener);
    }

    /** Reports the watched thread's stack when one main-looper message runs longer than timeout. */
    public synchronized void registerPAANRListener(Context context, PAANRListener listener, long timeout,
                                                   long threadId) {
        Thread watched = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getId() == threadId) {
                watched = t;
                break;
            }
        }
        mAnrWatches.add(new AnrWatch(listener, timeout, watched != null ? watched : Looper.getMainLooper().getThread()));
        if (mWatchdog == null) {
            mWatchdog = new Thread(new Runnable() {
                @Override
                public void run() {
                    watch();
                }
            }, "PA-watchdog");
            mWatchdog.setDaemon(true);
            mWatchdog.start();
        }
    }

    void onLooperLog(String line) {
        if (line.startsWith(">>>>>")) {
            mMsgStart = SystemClock.uptimeMillis();
            mMsgCpuStart = SystemClock.currentThreadTimeMillis();
            mMsgDispatchLine = line;
            for (AnrWatch watch : mAnrWatches) {
                watch.mReported = false;
            }
        } else if (line.startsWith("<<<<<") && mMsgStart > 0) {
            PAMsgInfo info = parse(mMsgDispatchLine, SystemClock.uptimeMillis() - mMsgStart,
                    SystemClock.currentThreadTimeMillis() - mMsgCpuStart);
            mMsgStart = 0;
            if (mLog) {
                Log.d(TAG, info.runTime + "ms " + mMsgDispatchLine);
            }
            dump(info);
            for (PAMsgListener listener : mMsgListeners) {
                listener.msg(info);
            }
        }
    }

    /**
     * Reads target, callback and what from the looper's dispatch line, which reads
     * "&gt;&gt;&gt;&gt;&gt; Dispatching to {target} {callback}: {what}".
     */
    static PAMsgInfo parse(String line, long runTime, long cpuTime) {
        String target = "";
        String callback = "";
        String what = "";
        String prefix = ">>>>> Dispatching to ";
        if (line != null && line.startsWith(prefix)) {
            String rest = line.substring(prefix.length());
            int colon = rest.lastIndexOf(": ");
            if (colon >= 0) {
                what = rest.substring(colon + 2);
                rest = rest.substring(0, colon);
            }
            int split = rest.lastIndexOf(' ');
            if (split >= 0) {
                target = rest.substring(0, split);
                callback = rest.substring(split + 1);
            } else {
                target = rest;
            }
        }
        return new PAMsgInfo(runTime, cpuTime, target, callback, what);
    }

    private void dump(PAMsgInfo info) {
        if (mDumpPath == null) {
            return;
        }
        try {
            FileWriter writer = new FileWriter(mDumpPath, true);
            writer.write(info.runTime + "\t" + info.cpuTime + "\t" + info.target + "\t" + info.callback + "\t"
                    + info.what + "\n");
            writer.close();
        } catch (IOException e) {
            mDumpPath = null;
        }
    }

    void watch() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            long start = mMsgStart;
            if (start <= 0) {
                continue;
            }
            long running = SystemClock.uptimeMillis() - start;
            for (AnrWatch watch : mAnrWatches) {
                if (!watch.mReported && running >= watch.mTimeout) {
                    watch.mReported = true;
                    StringBuilder sb = new StringBuilder();
                    sb.append("blocked ").append(running).append("ms\n");
                    for (StackTraceElement element : watch.mThread.getStackTrace()) {
                        sb.append("\tat ").append(element).append('\n');
                    }
                    watch.mListener.anrStack(sb.toString());
                }
            }
        }
    }

    /** Starts counting the frames drawn by a view under a reporter name. */
    public synchronized void startCalFPS(String reporter, View view) {
        FpsCounter old = mFpsCounters.remove(reporter);
        if (old != null) {
            old.detach();
        }
        mFpsCounters.put(reporter, new FpsCounter(view));
    }

    /** Frames per second drawn since the start mark of the reporter, or -1 without one. */
    public synchronized int endCalFPS(String reporter) {
        FpsCounter counter = mFpsCounters.remove(reporter);
        if (counter == null) {
            return -1;
        }
        counter.detach();
        long elapsed = SystemClock.uptimeMillis() - counter.mStart;
        return elapsed <= 0 ? 0 : (int) (counter.mFrames * 1000L / elapsed);
    }

    private static final class AnrWatch {
        final PAANRListener mListener;
        final long mTimeout;
        final Thread mThread;
        volatile boolean mReported;

        AnrWatch(PAANRListener listener, long timeout, Thread thread) {
            mListener = listener;
            mTimeout = timeout;
            mThread = thread;
        }
    }

    private static final class FpsCounter implements ViewTreeObserver.OnDrawListener {
        final View mView;
        final long mStart = SystemClock.uptimeMillis();
        int mFrames;

        FpsCounter(View view) {
            mView = view;
            if (view != null) {
                view.getViewTreeObserver().addOnDrawListener(this);
            }
        }

        @Override
        public void onDraw() {
            mFrames++;
        }

        void detach() {
            if (mView != null && mView.getViewTreeObserver().isAlive()) {
                mView.getViewTreeObserver().removeOnDrawListener(this);
            }
        }
    }
}
