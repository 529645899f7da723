/*
 * Acts as a per-request bridge between AMap or platform callbacks and one caller's
 * LocationListener. InlandLocationManager fills the package fields before each start and reads
 * them back when it restarts the adapter.
 */
package com.uc.base.location.dex;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.uc.base.util.assistant.Alarm;

/**
 * <p/>
 * 该类负责：
 * <p/>
 * 监听定位结果回调
 * <p/>
 * 管理定位超时
 * <p/>
 * 回调定位结果给listener
 */
public final class LocationListenerAdapter extends AMapLocationListenerBase
        implements Alarm.OnAlarmListener {

    InlandLocationManager.LocationManagerType locationManagerType;
    String provider;
    boolean useOffset;
    Alarm timeoutAlarm;
    LocationListener listener;
    long startTime;
    long minTime;
    float minDistance;
    private LocationListenerCallback callback;
    /**
     * Set after the first timeout or the first AMap fix. It only gates the AMAP-specific network
     * checks, never delivery.
     */
    private boolean finished;

    public LocationListenerAdapter(LocationListener listener, LocationListenerCallback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    public final void cancelTimeout() {
        if (timeoutAlarm != null) {
            timeoutAlarm.cancelAlarm();
        }
    }

    /**
     * Each time it fires, control passes to the manager's onTimeOut, which may restart this
     * adapter on the next provider and re-arm this same alarm.
     */
    @Override
    public final void onAlarm(Alarm alarm) {
        if (!finished
                && locationManagerType == InlandLocationManager.LocationManagerType.AMAP) {
            if (callback.isIn3G()) {

            } else if (callback.isInWifi()) {

            }
        }
        callback.onTimeOut(this);
        finished = true;
    }

    /**
     * The AMapLocation is handed straight to the caller's onLocationChanged, so it is a Location
     * subtype. The pending timeout is cancelled first so the fallback chain stops.
     */
    @Override
    public final void handleAMapLocation(AMapLocation location) {
        if (!finished
                && locationManagerType == InlandLocationManager.LocationManagerType.AMAP) {
            long success = System.currentTimeMillis() - startTime;
            if (callback.isInWifi()) {

            } else if (callback.isIn3G()) {

            }
        }

        cancelTimeout();
        listener.onLocationChanged(location);
        finished = true;
    }

    @Override
    public final void handleStatusChanged(String provider, int status, Bundle extras) {
        listener.onStatusChanged(provider, status, extras);
    }

    @Override
    public final void handleProviderEnabled(String provider) {
        listener.onProviderEnabled(provider);
    }

    @Override
    public final void handleProviderDisabled(String provider) {
        listener.onProviderDisabled(provider);
    }

    /**
     * Platform fixes also cancel the timeout, but they leave finished unchanged.
     */
    @Override
    public final void handleSystemLocation(Location location) {
        cancelTimeout();
        listener.onLocationChanged(location);
    }

    /**
     * Implemented by InlandLocationManager to receive timeouts and report the current network
     * type.
     */
    public static interface LocationListenerCallback {
        public void onTimeOut(LocationListenerAdapter adapter);

        public boolean isInWifi();

        public boolean isIn3G();
    }
}
