/*
 * Reloads preferences from disk only when the stored version is positive and differs from the
 * loaded one; for example, stored 5 and loaded 4 triggers a sync.
 */
package com.uc.model;

final class SharedPrefCountCheckRunnable implements Runnable {
    final SharedPreferencesNewImpl prefs;

    SharedPrefCountCheckRunnable(SharedPreferencesNewImpl sharedPreferencesNewImpl) {
        this.prefs = sharedPreferencesNewImpl;
    }

    @Override
    public final void run() {
        int version = this.prefs.readStoredVersion();
        if (version > 0 && version != this.prefs.loadedVersion) {
            this.prefs.syncWithDisk(false);
        }
    }
}
