package com.uc.infoflow.qiqu.business.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherDataCreator implements Parcelable.Creator {
    /**
     * The order is 17 strings, an int weatherCode, two strings, an int aqi, then the forecast and
     * alarm lists. Any change must be made on the writing side too.
     */
    public final Object createFromParcel(Parcel parcel) {
        WeatherData weatherData = new WeatherData();
        weatherData.date = parcel.readString();
        weatherData.week = parcel.readString();
        weatherData.currentWeather = parcel.readString();
        weatherData.currentTemper = parcel.readString();
        weatherData.humidity = parcel.readString();
        weatherData.airQuality = parcel.readString();
        weatherData.highTemper = parcel.readString();
        weatherData.lowTemper = parcel.readString();
        weatherData.weather = parcel.readString();
        weatherData.weatherDesc = parcel.readString();
        weatherData.uvIndex = parcel.readString();
        weatherData.windDir = parcel.readString();
        weatherData.windPower = parcel.readString();
        weatherData.pressure = parcel.readString();
        weatherData.visibility = parcel.readString();
        weatherData.feelsLike = parcel.readString();
        weatherData.dewPoint = parcel.readString();
        weatherData.weatherCode = parcel.readInt();
        weatherData.updateTime = parcel.readString();
        weatherData.publishTime = parcel.readString();
        weatherData.aqi = parcel.readInt();
        // readTypedList fills the given list in place, so forecasts and alarms must already be
        // non-null on a fresh WeatherData.
        parcel.readTypedList(weatherData.forecasts, WeatherInfo.CREATOR);
        parcel.readTypedList(weatherData.alarms, WeatherAlarm.CREATOR);
        return weatherData;
    }

    public final Object[] newArray(int i) {
        return new WeatherData[i];
    }
}
