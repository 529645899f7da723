/*
 * Holds one weather alarm as strings and flattens it into an Android Parcel; CREATOR rebuilds it
 * from a parcel.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WeatherAlarm implements Parcelable
{
	public String alarmType;
	public String alarmLevel;
	public String alarmTitle;
	public String alarmExtra;
	public String alarmTime;
	public String alarmStatus;
	public String alarmDesc;

	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes six strings in a fixed order (type, level, title, time, status, desc). alarmExtra is
	 * not written, and a reader must take the strings in this same order.
	 */
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeString(alarmType);
		parcel.writeString(alarmLevel);
		parcel.writeString(alarmTitle);
		parcel.writeString(alarmTime);
		parcel.writeString(alarmStatus);
		parcel.writeString(alarmDesc);
	}
	
	public static final Parcelable.Creator CREATOR = new WeatherAlarmCreator();

}
