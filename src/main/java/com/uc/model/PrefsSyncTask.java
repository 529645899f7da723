/*
 * Writes a SharedPreferencesNewImpl to disk while holding its monitor, so the write excludes code
 * synchronized on it.
 */
package com.uc.model;

final class PrefsSyncTask implements Runnable {
    final SharedPreferencesNewImpl prefsImpl;

    PrefsSyncTask(SharedPreferencesNewImpl prefsImpl) {
        this.prefsImpl = prefsImpl;
    }

    @Override
    public final void run() {
        synchronized (this.prefsImpl) {
            SharedPreferencesNewImpl.writeToDisk(this.prefsImpl);
        }
    }
}
