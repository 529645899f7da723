/*
 * Forwards weather loaded elsewhere to WeatherPushController. Each non-null load is paired with
 * the city name last saved in shared preferences and published through the controller, which
 * stores it and hands it to its listener.
 */
package com.uc.base.push.business;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.infoflow.qiqu.business.weather.model.WeatherData;
import com.uc.infoflow.qiqu.business.weather.model.WeatherModel;
import com.uc.util.base.log.Log;

/**
 * WeatherModel转发
 */
public final class WeatherModelListener implements WeatherModel.IWeatherDataListener {
    final WeatherPushController policy;

    public WeatherModelListener(WeatherPushController weatherPushPolicy) {
        policy = weatherPushPolicy;
    }

    @Override
    public void onWeatherDataLoaded(WeatherData weatherData) {
        if (weatherData == null) {
            return;
        }
        // Setting the controller's city first makes the name equal in publishWeather, so the
        // preference is not rewritten; an empty string is used when nothing was saved.
        policy.city = SharedPreferencesUtil.getStringValue(AppContextHolder.getApplicationContext(), "9BD80703F5BB04B00389D85B5455715B", "BC9C30A9DC5553AA", "");

        WeatherPushData result = new WeatherPushData();
        result.weatherData = weatherData;
        result.cityName = policy.city;
        policy.publishWeather(result);
        Log.i("OngoingNoti", "WeatherPolicy : reloadPersistentWeatherData city : " + policy.city + " temperature : " + StringUtils.getNotNullString(weatherData.temperature));
    }
}
