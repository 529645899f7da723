package com.uc.base.aerie;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Placeholder service that cannot be bound.
 */
public class FakeService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
