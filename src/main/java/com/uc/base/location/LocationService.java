package com.uc.base.location;

import com.uc.base.location.dex.LocationMessageHandler;

/**
 * Where the location controller can be reached: the controller takes MSG_REQUEST_LOCATION and
 * the other location messages once the app has created it.
 */
public final class LocationService {

    /** The location controller, set when the app creates it; null before. */
    public static volatile LocationMessageHandler controller;

    private LocationService() {
    }

    /** Makes sure the shared location manager exists for the controller to use. */
    public static void ensureInstance() {
        LocationMessageHandler.getLocationManager();
    }
}
