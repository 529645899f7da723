package com.uc.infoflow.qiqu.business.weather.view;

/**
 * Plain holder for the weather card's display fields.
 */
public final class WeatherViewState {
    public boolean visible;
	public String city;//地点
	public String description;//描述
	public String temperature;//温度
}
