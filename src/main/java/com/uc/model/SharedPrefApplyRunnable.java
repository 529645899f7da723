/*
 * Wraps a deferred disk sync of a SharedPreferencesNewImpl, passing the given flag to syncWithDisk
 * when it runs.
 */
package com.uc.model;

final class SharedPrefApplyRunnable implements Runnable {
    final SharedPreferencesNewImpl prefs;
    final boolean syncFlag;

    SharedPrefApplyRunnable(SharedPreferencesNewImpl sharedPreferencesNewImpl, boolean syncFlag) {
        this.prefs = sharedPreferencesNewImpl;
        this.syncFlag = syncFlag;
    }

    @Override
    public final void run() {
        this.prefs.syncWithDisk(this.syncFlag);
    }
}
