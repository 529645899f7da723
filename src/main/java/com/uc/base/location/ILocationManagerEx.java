package com.uc.base.location;

import android.location.LocationListener;

import com.uc.webview.export.extension.ILocationManager;

/**
 * Extends the webview ILocationManager with teardown, a weather lookup and a cached UcLocation.
 * The provider, listener and url methods implement that interface, so their signatures must stay
 * as they are.
 */
public interface ILocationManagerEx extends ILocationManager {

	/**
	 * 资源摧毁时调用
	 */
	public abstract void destroy();

	/**
	 * UC天气专用<br/>
	 * 请求天气定位
	 * 
	 * @param weatherLocationListener
	 *            UC天气定位成功后，更新location结果的实例对象
	 */
	public abstract void requestWeatherLocation(WeatherLocationListener weatherLocationListener);

	/**
	 * get ucLocation Object，the values in this object will be cached
	 * 
	 * @return ucLocation object
	 */
	public abstract UcLocation getUcLocation();

	/**
	 * Register for location updates using the named provider.
	 * 
	 * @param provider
	 *            the name of the provider with which to register
	 * @param minTime
	 *            the minimum time interval for notifications in milliseconds
	 * @param minDistance
	 *            the minimum distance interval for notifications, in meters
	 * @param listener
	 *            the listener that receives the location updates
	 * @param url
	 *            the page url; its host decides whether the location is offset
	 */
	@Override
	public abstract void requestLocationUpdatesWithUrl(String provider, long minTime, float minDistance,
			LocationListener listener, String url);

	/**
	 * See {@link android.location.LocationManager#requestLocationUpdates(String, long, float, LocationListener)}.
	 */
	@Override
	public abstract void requestLocationUpdates(String provider, long minTime, float minDistance,
			android.location.LocationListener listener);

	/**
	 * See {@link android.location.LocationManager#removeUpdates(LocationListener)}.
	 */
	@Override
	public abstract void removeUpdates(LocationListener listener);
}
