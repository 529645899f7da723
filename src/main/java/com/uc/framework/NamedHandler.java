package com.uc.framework;

import android.os.Handler;
import android.os.Looper;

import com.uc.util.base.thread.HandlerEx;

/**
 * A Handler that carries a name, so the thread and queue it posts to can be told apart when
 * messages are traced. Without a looper it uses the looper of the thread that creates it.
 */
public class NamedHandler extends HandlerEx {

    public NamedHandler(String name) {
        super(name);
    }

    public NamedHandler(String name, Looper looper) {
        super(name, looper);
    }

    public NamedHandler(String name, Looper looper, Handler.Callback callback) {
        super(name, looper, callback);
    }
}
