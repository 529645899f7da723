/*
 * Android Service that returns, from every bind, the same binder stub owned by the
 * DownloadManagerService singleton, so all clients share one download engine. Its lifecycle
 * callbacks log, and on unbind and destroy they also call WaEntry.triggerFlushIfDue.
 */
package com.uc.base.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.uc.util.base.log.Log;
import com.wa.base.wa.WaEntry;

public class DownloadService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("DownloadBusiness", "onCreate");
    }

    @Override
    public IBinder onBind(Intent i) {
        Log.i("DownloadBusiness", "onBind");
        // The first bind touches getInstance, which builds the singleton and registers it for
        // network-change notifications.
        return DownloadManagerService.getInstance().serviceStub;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("DownloadBusiness", "onUnbind");
        WaEntry.triggerFlushIfDue(2);
        WaEntry.triggerFlushIfDue(1);
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        Log.i("DownloadBusiness", "onStartCommand");
        return super.onStartCommand(intent, flag, startId);
    }

    @Override
    public void onDestroy() {
        Log.i("DownloadBusiness", "onDestroy");
        WaEntry.triggerFlushIfDue(4);
        WaEntry.triggerFlushIfDue(1);
        super.onDestroy();
    }
}
