/*
 * Gives static access to the cached UcLocation, along with a lazily created singleton and a
 * settable framework context.
 */
package com.uc.base.location;

import com.uc.base.location.dex.LocationMessageHandler;
import com.uc.framework.core.ControllerContext;

public final class UcLocationManager {

	private static UcLocationManager instance;

	public static UcLocationManager getInstance() {
		if (instance == null) {
			instance = new UcLocationManager();
		}
		return instance;
	}

	public static ControllerContext frameworkContext;

	/**
	 * Creates the shared location manager first if none exists yet.
	 */
	public static UcLocation getUcLocation() {
		ILocationManagerEx locationManager = LocationMessageHandler.getLocationManager();
		return locationManager.getUcLocation();
	}

}
