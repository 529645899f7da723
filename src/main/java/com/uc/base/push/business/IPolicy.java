package com.uc.base.push.business;

/**
 * The ongoing notification's content policies: told when the hot news to show or the weather
 * changed.
 */
public interface IPolicy {

    /** Told when the hot news list or the one to show changed. */
    interface IHotNewPolicy {
        void onHotNewUpdate();
    }

    /** Told when new weather arrived. */
    interface IWeatherPolicy {
        void onWeatherUpdate(WeatherPushData data);
    }
}
