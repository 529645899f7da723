// Stand-in for the web engine SDK's location helper (UC WebView SDK internals): the device's last
// known position as the system's location service gives it.
package com.uc.webview.export.internal.cloud;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.uc.webview.export.internal.SDKFactory;

/** The last known position of the device; refresh reads it again. */
public final class LocationHelper {
    private static final LocationHelper INSTANCE = new LocationHelper();
    private static Location sLocation;

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    /** Reads the last position the system knows, from any provider; null without permission. */
    public static void refresh() {
        Object context = SDKFactory.invoke(10051);
        if (!(context instanceof Context)) {
            return;
        }
        LocationManager manager = (LocationManager) ((Context) context).getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    sLocation = location;
                }
            }
        } catch (SecurityException e) {
            sLocation = null;
        }
    }

    public Location getLocation() {
        return sLocation;
    }
}
