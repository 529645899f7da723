/*
 * Holds a chosen province, city and district, plus an auto-locate flag.
 */
package com.uc.infoflow.qiqu.business.weather.view;

public final class WeatherViewState {
    public boolean autoLocate;
	public String province;//省份
	public String district;//区县
	public String city;//城市
}
