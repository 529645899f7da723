package com.uc.base.stats;

import com.uc.util.base.thread.ThreadManager;
import com.wa.base.wa.WaEntry;

/**
 * Flushes the recorded statistics to the stats server on the background thread at a fixed
 * interval once the app has started.
 */
public final class StatsScheduler {

    static final long INTERVAL_MILLIS = 10 * 60 * 1000L;
    private static final StatsScheduler INSTANCE = new StatsScheduler();

    private boolean mStarted;
    private final Runnable mFlushTask = new Runnable() {
        @Override
        public void run() {
            WaEntry.flushAll();
            synchronized (StatsScheduler.this) {
                if (mStarted) {
                    ThreadManager.removeRunnable(this);
                    ThreadManager.postDelayed(ThreadManager.THREAD_BACKGROUND, this, INTERVAL_MILLIS);
                }
            }
        }
    };

    private StatsScheduler() {
    }

    public static StatsScheduler getInstance() {
        return INSTANCE;
    }

    /** Starts the periodic flush; later calls do nothing. */
    public synchronized void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        ThreadManager.postDelayed(ThreadManager.THREAD_BACKGROUND, mFlushTask, INTERVAL_MILLIS);
    }

    public synchronized void stop() {
        mStarted = false;
        ThreadManager.removeRunnable(mFlushTask);
    }
}
