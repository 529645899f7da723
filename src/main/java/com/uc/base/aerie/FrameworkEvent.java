package com.uc.base.aerie;

import java.util.HashMap;

/**
 * A framework operation finished: mType 1 framework started, 16 install, 17 start, 18 stop,
 * 19 update, 20 uninstall, 21 archive attached; the module it acted on, the error if it failed,
 * how long it took (ms) and extra properties (checksum, source ...).
 */
public class FrameworkEvent {
    public final int mType;
    public final Module mSource;
    public final Module mModule;
    public final Throwable mThrowable;
    public final long mDuration;
    private final HashMap mProperties = new HashMap();

    public FrameworkEvent(int type, Module source, Module module, Throwable throwable, long duration) {
        mType = type;
        mSource = source;
        mModule = module;
        mThrowable = throwable;
        mDuration = duration;
    }

    public final void put(String key, Object value) {
        mProperties.put(key, value);
    }

    public final Object getProperty(String key) {
        return mProperties.get(key);
    }

    @Override
    public String toString() {
        return "FrameworkEvent{type: " + mType + ", module: " + mModule + ", duration: " + mDuration
                + (mThrowable != null ? ", error: " + mThrowable : "") + "}";
    }
}
