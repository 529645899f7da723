/*
 * Bound service whose binder is the serviceStub of the single AudioPlayerWrapper, so every client
 * that binds talks to that one wrapper. Unbinding clears the wrapper's callback and destruction
 * dismisses the notification, and both flush WaEntry with 2 and then 1.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.uc.util.base.log.Log;
import com.wa.base.wa.WaEntry;

/**
 * 处理与audio相关操作
 * */
public class AudioPlayService extends Service {
    
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("xyao", "AudioPlayService onCreate ");
    }
    
    
    @Override
    public IBinder onBind(Intent intent) {
        Log.d("xyao", "AudioPlayService onBind ");
        // Each bind returns the same stub object rather than a new one per client.
        return AudioPlayerWrapper.getInstance().serviceStub;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("xyao", "AudioService onStartCommand ");
        // START_NOT_STICKY means the system does not restart the service by itself after killing
        // it; it lives through binding.
        return START_NOT_STICKY;
    }
    
    @Override
    public void onDestroy() {
        Log.d("xyao", "AudioService onDestroy ");
        NotificationAudioManipulator.getInstance().dismissNotification();
        WaEntry.triggerFlushIfDue(2);
        WaEntry.triggerFlushIfDue(1);
        super.onDestroy();
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("xyao", "AudioService onUnbind ");
        // Cleared so the wrapper no longer refers to the client that has just unbound.
        AudioPlayerWrapper.getInstance().callback = null;
        WaEntry.triggerFlushIfDue(2);
        WaEntry.triggerFlushIfDue(1);
        return super.onUnbind(intent); 
    }
    
}
