package com.wa.base.wa.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The stats process's service. It starts with that process and runs the subclass's start-up; a
 * start-up that fails stops the service. When the service goes down the subclass's shutdown runs.
 */
public abstract class WaStatService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        if (!onStartup()) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        onShutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Prepares the process for stats; false when it cannot. */
    protected abstract boolean onStartup();

    /** Runs when the service goes down; the base holds nothing to release. */
    protected void onShutdown() {
    }
}
