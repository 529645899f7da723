/*
 * Carries one AMap location and its listener, so dispatchAMapLocation runs later on whichever
 * thread executes this Runnable.
 */
package com.uc.base.location.dex;

import com.amap.api.location.AMapLocation;

final class LocationCallbackTask implements Runnable {
    final AMapLocationListenerBase adapter;
    final AMapLocation location;
    
    LocationCallbackTask(AMapLocationListenerBase adapter, AMapLocation location) {
        this.adapter = adapter;
        this.location = location;
    }

    @Override
    public final void run() {
        adapter.dispatchAMapLocation(location);
    }
}
