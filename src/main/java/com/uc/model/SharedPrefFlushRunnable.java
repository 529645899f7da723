/*
 * Runs syncWithDisk on a SharedPreferencesNewImpl; the constructor stores false whatever flag it
 * receives, so the sync always gets false.
 */
package com.uc.model;

final class SharedPrefFlushRunnable implements Runnable {
    final SharedPreferencesNewImpl prefs;
    final boolean syncFlag;

    SharedPrefFlushRunnable(SharedPreferencesNewImpl sharedPreferencesNewImpl, boolean syncFlag) {
        this.prefs = sharedPreferencesNewImpl;
        this.syncFlag = false;
    }

    @Override
    public final void run() {
        this.prefs.syncWithDisk(this.syncFlag);
    }
}
