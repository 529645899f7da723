/*
 * Rebuilds a WeatherInfo, the element type of WeatherData's forecasts list, from a Parcel by
 * reading nine strings in a fixed order. That order must match the writer's, since Parcel reads
 * are positional.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherInfoCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.date = parcel.readString();
        weatherInfo.chineseDate = parcel.readString();
        weatherInfo.weather = parcel.readString();
        weatherInfo.weatherDesc = parcel.readString();
        weatherInfo.highTemper = parcel.readString();
        weatherInfo.lowTemper = parcel.readString();
        weatherInfo.week = parcel.readString();
        weatherInfo.windDir = parcel.readString();
        weatherInfo.windPower = parcel.readString();
        return weatherInfo;
    }

    public final Object[] newArray(int i) {
        return new WeatherInfo[i];
    }
}
