package com.uc.base.location;

import com.uc.base.location.dex.LocationMessageHandler;

/**
 * Where the location controller can be reached: the controller takes MSG_REQUEST_LOCATION and
 * the other location messages. It is made on first need from the framework context the app
 * hands to {@link UcLocationManager#frameworkContext} at start.
 */
public final class LocationService {

    /** The location controller; null until made (or while no framework context is known). */
    public static volatile LocationMessageHandler controller;

    private LocationService() {
    }

    /** Makes the location controller if it does not exist yet and the framework context is known. */
    public static synchronized void ensureInstance() {
        if (controller == null && UcLocationManager.frameworkContext != null) {
            controller = new LocationMessageHandler(UcLocationManager.frameworkContext);
        }
    }
}
