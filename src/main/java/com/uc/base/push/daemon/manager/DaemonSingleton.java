package com.uc.base.push.daemon.manager;

import com.uc.base.push.daemon.PushDaemonUtil;

/**
 * The push daemon's state in this process, created once when push starts: whether the guard
 * service is declared and so may keep the push process alive.
 */
public final class DaemonSingleton {

    public final boolean guardEnabled;

    private DaemonSingleton() {
        guardEnabled = PushDaemonUtil.isGuardEnabled();
    }

    private static final class Holder {
        static final DaemonSingleton INSTANCE = new DaemonSingleton();
    }

    public static DaemonSingleton getInstance() {
        return Holder.INSTANCE;
    }
}
