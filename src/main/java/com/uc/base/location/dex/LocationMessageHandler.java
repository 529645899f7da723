/*
 * Turns framework messages into calls on one lazily built InlandLocationManager, unpacking each
 * request's arguments from a Map carried in msg.obj. Asynchronous messages start or stop location
 * and weather requests. Synchronous messages return the cached UcLocation or destroy the manager,
 * so the next request builds a fresh one.
 */
package com.uc.base.location.dex;

import android.location.LocationListener;
import android.os.Message;

import com.uc.base.location.ILocationManagerEx;
import com.uc.base.location.WeatherLocationListener;
import com.uc.framework.MessageIds;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;

import java.util.Map;

public final class LocationMessageHandler extends BaseController {

	/**
	 * On construction it publishes itself through the static LocationService.controller field.
	 */
	public LocationMessageHandler(ControllerContext context) {
		super(context);
		com.uc.base.location.LocationService.controller = this;
	}

	/**
	 * Shared with UcLocationManager.getUcLocation and created without locking on first use.
	 */
	private static ILocationManagerEx instance;

	public static ILocationManagerEx getLocationManager() {
		if (instance == null) {
			instance = new InlandLocationManager();
		}
		return instance;
	}

	/**
	 * Each param helper casts a non-null msg.obj to Map and returns the value only when its
	 * runtime type matches exactly. A missing key or a different type yields null, or 0 from the
	 * numeric helpers. For example, an Integer minTime of 1000 gives 0, and so does a Double
	 * minDistance.
	 */
	private static String getStringParam(Object obj, String key) {
		String value = null;
		if (obj != null) {
			Map map = (Map) obj;
			Object first = map.get(key);
			if (first instanceof String) {
				value = (String) first;
			}
		}
		return value;
	}

	private static long getLongParam(Object obj, String key) {
		long value = 0;
		if (obj != null) {
			Map map = (Map) obj;
			Object first = map.get(key);
			if (first instanceof Long) {
				value = (Long) first;
			}
		}
		return value;
	}

	private static float getFloatParam(Object obj, String key) {
		float value = 0;
		if (obj != null) {
			Map map = (Map) obj;
			Object first = map.get(key);
			if (first instanceof Float) {
				value = (Float) first;
			}
		}
		return value;
	}

	private static LocationListener getListenerParam(Object obj, String key) {
		LocationListener value = null;
		if (obj != null) {
			Map map = (Map) obj;
			Object first = map.get(key);
			if (first instanceof LocationListener) {
				value = (LocationListener) first;
			}
		}
		return value;
	}

	/**
	 * Unknown message ids are ignored. A weather message with no WeatherLocationListener under
	 * "listener" passes null, which requestWeatherLocation drops.
	 */
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == MessageIds.MSG_REQUEST_LOCATION_UPDATES) {
			String provider = getStringParam(msg.obj, "provider");
			long minTime = getLongParam(msg.obj, "minTime");
			float minDistance = getFloatParam(msg.obj, "minDistance");
			LocationListener listener = getListenerParam(msg.obj, "listener");
			getLocationManager().requestLocationUpdates(provider, minTime, minDistance, listener);

		} else if (msg.what == MessageIds.MSG_REQUEST_LOCATION_UPDATES_WITH_URL) {
			String provider = getStringParam(msg.obj, "provider");
			long minTime = getLongParam(msg.obj, "minTime");
			float minDistance = getFloatParam(msg.obj, "minDistance");
			LocationListener listener = getListenerParam(msg.obj, "listener");
			String url = getStringParam(msg.obj, "url");
			getLocationManager().requestLocationUpdatesWithUrl(provider, minTime, minDistance,
					listener, url);

		} else if (msg.what == MessageIds.MSG_REMOVE_LOCATION_UPDATES) {
			LocationListener listener = getListenerParam(msg.obj, "listener");
			getLocationManager().removeUpdates(listener);

		} else if (msg.what == MessageIds.MSG_REQUEST_WEATHER_LOCATION) {
			Object obj = msg.obj;
			WeatherLocationListener listener = null;
			if (obj != null) {
				Object o = ((Map) obj).get("listener");
				if (o instanceof WeatherLocationListener) {
					listener = (WeatherLocationListener) o;
				}
			}
			getLocationManager().requestWeatherLocation(listener);
		}
	}

	/**
	 * Destroy calls destroy() and then clears the static instance, so getLocationManager later
	 * builds a new manager with a new AMap client. Both destroy and unknown ids return null.
	 */
	@Override
	public final Object handleMessageSync(Message msg) {
		if (msg.what == MessageIds.MSG_GET_UC_LOCATION) {
			return getLocationManager().getUcLocation();

		} else if (msg.what == MessageIds.MSG_DESTROY_LOCATION_MANAGER) {
			if (instance != null) {
				instance.destroy();
				instance = null;
			}
		}
		return null;
	}
}
