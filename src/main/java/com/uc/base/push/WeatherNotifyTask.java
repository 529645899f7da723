package com.uc.base.push;

/**
 * Wraps showNotification so it runs on whichever thread this is posted to.
 */
final class WeatherNotifyTask implements Runnable {
    final WeatherNotifier weatherNotifier;

    WeatherNotifyTask(WeatherNotifier weatherNotifier) {
        this.weatherNotifier = weatherNotifier;
    }

    @Override
    public final void run() {
        this.weatherNotifier.showNotification();
    }
}
