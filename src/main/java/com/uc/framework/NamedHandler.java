package com.uc.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler that carries a name, so the thread and queue it posts to can be told apart when
 * messages are traced. Without a looper it uses the looper of the thread that creates it.
 */
public class NamedHandler extends Handler {
    private final String mName;

    public NamedHandler(String name) {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        mName = name;
    }

    public NamedHandler(String name, Looper looper) {
        super(looper);
        mName = name;
    }

    public NamedHandler(String name, Looper looper, Handler.Callback callback) {
        super(looper, callback);
        mName = name;
    }

    public final String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return "NamedHandler{" + mName + "}";
    }
}
