/*
 * A Runnable that requestWeatherLocation posts to the background handler. It points the shared
 * AMap client at one weather adapter and starts it.
 */
package com.uc.base.location.dex;

import com.amap.api.location.AMapLocationClientOption;
import com.uc.base.location.WeatherLocationListener;

final class LocationStartTask implements Runnable {
    final InlandLocationManager manager;
    final WeatherLocationAdapter listener;
    final WeatherLocationListener weatherListener;

    LocationStartTask(InlandLocationManager manager,
                      WeatherLocationAdapter listener, WeatherLocationListener weatherListener) {
        this.manager = manager;
        this.listener = listener;
        this.weatherListener = weatherListener;
    }

    @Override
    public final void run() {
        try {
            // If destroy released the client before this runs, nothing starts, and the weather
            // adapter's alarm later falls back to SIM data.
            if (manager.amapClient != null) {
                AMapLocationClientOption option = InlandLocationManager
                        .createDefaultOption();
                
                manager.amapClient.setLocationOption(option);
                manager.amapClient.setLocationListener(listener);
                manager.amapClient.startLocation();
            }
        } catch (Exception e) {
            // Any failure is handed to WeatherFallbackTask on the main-looper handler.
            manager.foregroundHandler.post(new WeatherFallbackTask(this));
            return;
        }
    }
}
