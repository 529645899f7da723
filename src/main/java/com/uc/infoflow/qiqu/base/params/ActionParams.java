package com.uc.infoflow.qiqu.base.params;

import android.util.SparseArray;

/**
 * Pooled key/value bag passed with UI actions and commands; keys come from {@link ParamKeys}.
 * Obtain one with {@link #obtain()} and hand it back with {@link #recycle()}.
 */
public final class ActionParams {
    private static final int MAX_POOL_SIZE = 16;
    private static final Object sPoolLock = new Object();
    private static ActionParams sPool;
    private static int sPoolSize;

    private final SparseArray<Object> mValues = new SparseArray<Object>();
    private ActionParams mNext;

    private ActionParams() {
    }

    public static ActionParams obtain() {
        synchronized (sPoolLock) {
            if (sPool != null) {
                ActionParams params = sPool;
                sPool = params.mNext;
                params.mNext = null;
                sPoolSize--;
                return params;
            }
        }
        return new ActionParams();
    }

    public void recycle() {
        mValues.clear();
        synchronized (sPoolLock) {
            if (sPoolSize < MAX_POOL_SIZE) {
                mNext = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    public ActionParams put(int key, Object value) {
        mValues.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(int key) {
        return (T) mValues.get(key);
    }

    /** Returns the value under key, or defaultValue when the key was never put. */
    @SuppressWarnings("unchecked")
    public <T> T get(int key, T defaultValue) {
        int index = mValues.indexOfKey(key);
        return index < 0 ? defaultValue : (T) mValues.valueAt(index);
    }

    /** The value under key in params, or defaultValue when params is null or lacks the key. */
    @SuppressWarnings("unchecked")
    public static <T> T get(ActionParams params, int key, Object defaultValue) {
        return (T) (params == null ? defaultValue : params.get(key, defaultValue));
    }

    public boolean containsKey(int key) {
        return mValues.indexOfKey(key) >= 0;
    }

    /**
     * Sends this bag as the arguments of action actionId to observer, which answers into the same
     * bag; returns this bag for reading the answer.
     */
    public ActionParams bindAction(int actionId, IUiObserver observer) {
        if (observer != null) {
            observer.handleAction(actionId, this, this);
        }
        return this;
    }

    /**
     * Returns the value under key in params when it is of the given type, else defaultValue
     * (also when params is null).
     */
    public static <T> T getValue(ActionParams params, int key, Class<T> type, T defaultValue) {
        if (params == null) {
            return defaultValue;
        }
        Object value = params.mValues.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public static <T> T getOrDefault(ActionParams params, int key, Class<T> type, T defaultValue) {
        return getValue(params, key, type, defaultValue);
    }
}
