/*
 * Holds one day's forecast as strings and flattens it into an Android Parcel; CREATOR rebuilds it
 * from a parcel.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WeatherInfo implements Parcelable
{
	public String date;
	public String chineseDate;
	public String week;
	public String lowTemper;
	public String highTemper;
	public String weather;
	public String windDir;
	public String windPower;
	public String weatherDesc;

	public WeatherInfo()
	{

	}

	/**
	 * Stores the numbers as decimal strings, so WeatherInfo(-3, 8) gives lowTemper "-3" and
	 * highTemper "8"; the other fields stay null.
	 */
	public WeatherInfo(int lowTemper, int highTemper)
	{
		this.lowTemper = String.valueOf(lowTemper);
		this.highTemper = String.valueOf(highTemper);
	}

	public int describeContents()
	{
		return 0;
	}

	/**
	 * This order (date, chineseDate, weather, weatherDesc, high, low, week, wind) is not the field
	 * order, and readers must follow it exactly.
	 */
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeString(this.date);
		parcel.writeString(this.chineseDate);
		parcel.writeString(this.weather);
		parcel.writeString(this.weatherDesc);
		parcel.writeString(this.highTemper);
		parcel.writeString(this.lowTemper);
		parcel.writeString(this.week);
		parcel.writeString(this.windDir);
		parcel.writeString(this.windPower);
	}

	public static final Parcelable.Creator CREATOR = new WeatherInfoCreator();
}
