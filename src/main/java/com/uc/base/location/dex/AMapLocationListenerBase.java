package com.uc.base.location.dex;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * A listener for both location backends: AMap results are handed to the looper the listener was
 * made on ({@link LocationCallbackTask}) and reach {@link #handleAMapLocation}; system
 * LocationManager results reach {@link #handleSystemLocation} and the status callbacks.
 */
public abstract class AMapLocationListenerBase implements AMapLocationListener, LocationListener {

    private final Handler mHandler;

    protected AMapLocationListenerBase() {
        Looper looper = Looper.myLooper();
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public abstract void handleAMapLocation(AMapLocation location);

    public abstract void handleSystemLocation(Location location);

    public void handleStatusChanged(String provider, int status, Bundle extras) {
    }

    public void handleProviderEnabled(String provider) {
    }

    public void handleProviderDisabled(String provider) {
    }

    /** An AMap result, from the AMap client's thread. */
    @Override
    public void onLocationChanged(AMapLocation location) {
        mHandler.post(new LocationCallbackTask(this, location));
    }

    final void dispatchAMapLocation(AMapLocation location) {
        if (location != null) {
            handleAMapLocation(location);
        }
    }

    /** A system LocationManager result (or an AMap result given as a plain Location). */
    @Override
    public void onLocationChanged(Location location) {
        if (location instanceof AMapLocation) {
            onLocationChanged((AMapLocation) location);
        } else if (location != null) {
            handleSystemLocation(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        handleStatusChanged(provider, status, extras);
    }

    @Override
    public void onProviderEnabled(String provider) {
        handleProviderEnabled(provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        handleProviderDisabled(provider);
    }
}
