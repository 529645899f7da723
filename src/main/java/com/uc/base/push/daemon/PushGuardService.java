package com.uc.base.push.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push process's guard: a started service that keeps the push process in the started state,
 * so the system restarts it after it is killed. PushDaemonHandler starts it at push start-up.
 */
public class PushGuardService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
