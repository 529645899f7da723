/*
 * Passes loaded weather data to the owner's weather window.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.infoflow.qiqu.business.weather.model.WeatherData;
import com.uc.infoflow.qiqu.business.weather.model.WeatherModel;

final class WeatherDataListener implements WeatherModel.IWeatherDataListener {
    final ChannelWindowHandler owner;

    WeatherDataListener(ChannelWindowHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onWeatherDataLoaded(WeatherData data) {
        // The owner's weather window must be set before data arrives, since it is used without a
        // null check.
        owner.weatherWindow.updateWeather(data);
    }
}
