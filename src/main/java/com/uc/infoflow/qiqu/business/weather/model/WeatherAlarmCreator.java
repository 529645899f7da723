/*
 * Rebuilds a WeatherAlarm from a Parcel by reading six strings in a fixed order, which must match
 * the order they were written in. newArray supplies a typed array for bulk reads.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherAlarmCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        WeatherAlarm weatherAlarm = new WeatherAlarm();
        weatherAlarm.alarmType = parcel.readString();
        weatherAlarm.alarmLevel = parcel.readString();
        weatherAlarm.alarmTitle = parcel.readString();
        weatherAlarm.alarmTime = parcel.readString();
        weatherAlarm.alarmStatus = parcel.readString();
        weatherAlarm.alarmDesc = parcel.readString();
        return weatherAlarm;
    }

    public final Object[] newArray(int i) {
        return new WeatherAlarm[i];
    }
}
