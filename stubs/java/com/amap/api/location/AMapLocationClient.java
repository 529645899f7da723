// Stand-in for the AMap location SDK (com.amap.api.location): the location client.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reports the position that a run or test sets with {@link #setLocation} to the listeners of
 * each started client, on the main thread: once when the client starts and again whenever the
 * position changes. With no position set, nothing is reported, as with no fix.
 */
public class AMapLocationClient {
    private static final Set<AMapLocationClient> sStarted = new LinkedHashSet<AMapLocationClient>();
    private static AMapLocation sLocation;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> mListeners = new ArrayList<AMapLocationListener>();
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
    }

    /** Sets the device's position (null for no fix) and reports it to the started clients. */
    public static void setLocation(AMapLocation location) {
        List<AMapLocationClient> started;
        synchronized (AMapLocationClient.class) {
            sLocation = location;
            started = new ArrayList<AMapLocationClient>(sStarted);
        }
        for (AMapLocationClient client : started) {
            client.report();
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public synchronized void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(AMapLocationListener listener) {
        mListeners.remove(listener);
    }

    public void startLocation() {
        synchronized (AMapLocationClient.class) {
            sStarted.add(this);
        }
        report();
    }

    public void stopLocation() {
        synchronized (AMapLocationClient.class) {
            sStarted.remove(this);
        }
    }

    public void onDestroy() {
        stopLocation();
        synchronized (this) {
            mListeners.clear();
        }
    }

    private void report() {
        final AMapLocation location;
        synchronized (AMapLocationClient.class) {
            location = sLocation;
        }
        if (location == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<AMapLocationListener> listeners;
                synchronized (AMapLocationClient.this) {
                    listeners = new ArrayList<AMapLocationListener>(mListeners);
                }
                for (AMapLocationListener listener : listeners) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
