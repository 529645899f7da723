package com.uc.base.push.business;

/**
 * The weather controller's refresh timer: each run updates the weather unless it is fresh.
 */
public final class WeatherTimerTask implements Runnable {
    final WeatherPushController policy;

    public WeatherTimerTask(WeatherPushController weatherPushController) {
        this.policy = weatherPushController;
    }

    @Override
    public final void run() {
        this.policy.updateWeather(false);
    }
}
