package com.wa.base.wa.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.wa.base.wa.WaEntry;

/**
 * The stats process's service. It starts with that process and runs the subclass's start-up; a
 * start-up that fails stops the service. Each start uploads the stats the processes have cached
 * (a forced upload) and stops the service when the upload ends. When the service goes down the
 * subclass's shutdown runs.
 */
public abstract class WaStatService extends Service {

    private boolean mStartupFailed;

    @Override
    public void onCreate() {
        super.onCreate();
        if (!onStartup()) {
            mStartupFailed = true;
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (mStartupFailed) {
            return START_NOT_STICKY;
        }
        WaEntry.handleEvent(1, 1, new WaEntry.IUploadServiceCallback() {
            @Override
            public void onUploadFinished(int errCode) {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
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
