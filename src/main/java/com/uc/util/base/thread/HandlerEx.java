/*
 * Adds a name to Handler for use in its toString and getName.
 */
package com.uc.util.base.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler that carries a name, shown in its toString for tracing.
 */
public class HandlerEx extends Handler {
    private final String mName;

    public HandlerEx(String name) {
        // This constructor uses the calling thread's looper. A thread without one gets the main
        // looper, so the handler can still be built there.
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        mName = name;
    }

    public HandlerEx(String name, Looper looper) {
        super(looper);
        mName = name;
    }

    public HandlerEx(String name, Looper looper, Handler.Callback callback) {
        super(looper, callback);
        mName = name;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return "HandlerEx (" + mName + ") {}";
    }
}
