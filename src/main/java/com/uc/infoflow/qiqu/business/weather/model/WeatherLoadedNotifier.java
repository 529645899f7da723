/*
 * Runnable that hands the owning task's model weather data, read at run time, to its listener; it
 * does nothing when no listener is set.
 */
package com.uc.infoflow.qiqu.business.weather.model;

final class WeatherLoadedNotifier implements Runnable {
    final WeatherLoadTask owner;

    WeatherLoadedNotifier(WeatherLoadTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        if (this.owner.listener != null) {
            this.owner.listener.onWeatherDataLoaded(this.owner.model.weatherData);
        }
    }
}
