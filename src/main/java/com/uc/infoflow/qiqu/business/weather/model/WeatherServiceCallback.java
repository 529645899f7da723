/*
 * Reports request outcomes; WeatherRequestListener sends 0 or 2 on success and 1 or 3 on failure.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import com.uc.business.IBusinessRequest;

public interface WeatherServiceCallback
{
	public abstract void onServiceCallback(int actionId, Object result,
			IBusinessRequest request);

}
