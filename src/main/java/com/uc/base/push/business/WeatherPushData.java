/*
 * Holder pairing weather data with a city name; getCityName substitutes a fixed default city when
 * the name is null or empty.
 */
package com.uc.base.push.business;

import android.text.TextUtils;

import com.uc.infoflow.qiqu.business.weather.model.WeatherData;

public final class WeatherPushData {
    public String cityName;
    public WeatherData weatherData;

    public WeatherPushData() {
    }

    public final String getCityName() {
        return TextUtils.isEmpty(this.cityName) ? "广州" : this.cityName;
    }
}
