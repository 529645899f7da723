package com.uc.base.util.temp;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs tasks again and again on the main thread. Each task is described by a config with an id;
 * the config's time is the interval in milliseconds (0 runs the task once).
 */
public class Timer {

    /** One repeating task. */
    public interface IConfig {
        int getId();

        Runnable getRunnable();

        /** Interval in milliseconds; 0 or less runs the task once. */
        int getTime();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, IConfig> mConfigs = new HashMap<Integer, IConfig>();
    private final Map<Integer, Runnable> mRunning = new HashMap<Integer, Runnable>();

    public Timer(IConfig... configs) {
        if (configs != null) {
            for (IConfig config : configs) {
                mConfigs.put(config.getId(), config);
            }
        }
    }

    /** Starts (or restarts) the task of the id after one interval. */
    public void doRepeatWithDelay(final int id) {
        final IConfig config = mConfigs.get(id);
        if (config == null) {
            return;
        }
        stop(id);
        Runnable step = new Runnable() {
            @Override
            public void run() {
                config.getRunnable().run();
                if (mRunning.get(id) == this && config.getTime() > 0) {
                    mHandler.postDelayed(this, config.getTime());
                } else if (mRunning.get(id) == this) {
                    mRunning.remove(id);
                }
            }
        };
        mRunning.put(id, step);
        mHandler.postDelayed(step, Math.max(config.getTime(), 0));
    }

    public void stop(int id) {
        Runnable step = mRunning.remove(id);
        if (step != null) {
            mHandler.removeCallbacks(step);
        }
    }

    public void stopAll() {
        for (Runnable step : mRunning.values()) {
            mHandler.removeCallbacks(step);
        }
        mRunning.clear();
    }
}
