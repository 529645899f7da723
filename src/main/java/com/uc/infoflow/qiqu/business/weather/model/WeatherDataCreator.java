/*
 * Rebuilds a WeatherData from a Parcel. It reads the scalar fields in a fixed sequence, then the
 * forecast and alarm lists, whose elements are decoded by the WeatherInfo and WeatherAlarm
 * creators.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherDataCreator implements Parcelable.Creator {
    /**
     * The order is 17 strings, an int pm25, two strings, an int aqiValue, then the forecast and
     * alarm lists. Any change must be made on the writing side too.
     */
    public final Object createFromParcel(Parcel parcel) {
        WeatherData weatherData = new WeatherData();
        weatherData.date = parcel.readString();
        weatherData.week = parcel.readString();
        weatherData.location = parcel.readString();
        weatherData.locationCode = parcel.readString();
        weatherData.realTime = parcel.readString();
        weatherData.temperature = parcel.readString();
        weatherData.highTemper = parcel.readString();
        weatherData.lowTemper = parcel.readString();
        weatherData.weather = parcel.readString();
        weatherData.weatherDesc = parcel.readString();
        weatherData.uvIndex = parcel.readString();
        weatherData.windDir = parcel.readString();
        weatherData.windPower = parcel.readString();
        weatherData.humidity = parcel.readString();
        weatherData.urlLifeIndex = parcel.readString();
        weatherData.urlMoreWeatherInfo = parcel.readString();
        weatherData.urlDetailWeatherInfo = parcel.readString();
        // Parcel reads are positional, so the two ints must be read exactly where they were
        // written; reading one as a string would shift every later field.
        weatherData.pm25 = parcel.readInt();
        weatherData.aqi = parcel.readString();
        weatherData.urlAqi = parcel.readString();
        weatherData.aqiValue = parcel.readInt();
        // readTypedList fills the list objects already held by the new WeatherData, so forecasts
        // and alarms must be non-null after construction.
        parcel.readTypedList(weatherData.forecasts, WeatherInfo.CREATOR);
        parcel.readTypedList(weatherData.alarms, WeatherAlarm.CREATOR);
        return weatherData;
    }

    public final Object[] newArray(int i) {
        return new WeatherData[i];
    }
}
