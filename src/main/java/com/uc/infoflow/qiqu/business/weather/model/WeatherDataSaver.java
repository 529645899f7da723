/*
 * Runnable that, when run, saves the given WeatherDataBean through DataService under the "weather"
 * group and the "weather_data" key.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import com.uc.browser.DataService;

final class WeatherDataSaver implements Runnable {
    final WeatherModel model;
    final WeatherDataBean data;

    WeatherDataSaver(WeatherModel model, WeatherDataBean data) {
        this.model = model;
        this.data = data;
    }

    @Override
    public final void run() {
        DataService.save("weather", "weather_data", this.data);
    }
}
