// Stand-in for com.uc.pa.NamedHandler (UC's performance-analysis library, not served by any
// registry): a Handler that carries a name for the monitor's messages.
package com.uc.pa;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler with a name, on the current thread's looper unless one is given.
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

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return "NamedHandler(" + mName + ")";
    }
}
