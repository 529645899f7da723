// Stand-in for the Taobao ACCS push SDK (com.taobao.accs.client): ClientManager, the binding state.
package com.taobao.accs.client;

import java.util.HashSet;
import java.util.Set;

/**
 * Which packages are bound to ACCS ({@link #la}), which have the Agoo service bound ({@link #lc})
 * and the alias set for this device ({@code dDE}).
 */
public final class c {
    private static final c INSTANCE = new c();

    public volatile String dDE;
    private final Set<String> mBoundApps = new HashSet<String>();
    private final Set<String> mBoundServices = new HashSet<String>();

    private c() {
    }

    public static c bV(android.content.Context context) {
        return INSTANCE;
    }

    /** Whether the package was bound with bindApp. */
    public synchronized boolean la(String packageName) {
        return mBoundApps.contains(packageName);
    }

    /** Whether the package has the Agoo service bound. */
    public synchronized boolean lc(String packageName) {
        return mBoundServices.contains(packageName);
    }

    public synchronized void bindApp(String packageName) {
        mBoundApps.add(packageName);
    }

    public synchronized void bindService(String packageName, boolean bound) {
        if (bound) {
            mBoundServices.add(packageName);
        } else {
            mBoundServices.remove(packageName);
        }
    }
}
