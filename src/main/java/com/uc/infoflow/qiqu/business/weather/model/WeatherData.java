/*
 * Carries the current weather for one location, plus a forecast list of WeatherInfo and an alarm
 * list of WeatherAlarm, and flattens it into an Android Parcel. WeatherModel fills it from the
 * stored WeatherDataBean and converts it back to beans when saving; CREATOR rebuilds it from a
 * parcel.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WeatherData implements Parcelable
{
	public String		   location;
	public String		   locationCode;
	public String			date;
	public String			highTemper;		
	public String			lowTemper;		
	public String			realTime;			     
	public String			weather;			     
	public String			weatherDesc;	      
	public String			windDir;			      
	public String			windPower;			  
	public String			humidity;			  
	public String			week;			
	public String			temperature;			    
	public String			urlLifeIndex;			   
	public String			urlMoreWeatherInfo;			   
	public String			urlDetailWeatherInfo;		 
	public int				pm25 = -1;		   
	public String			aqi;		   
	public String			urlAqi;		  
	public int				aqiValue;		 
	public String uvIndex;
	public ArrayList forecasts;	 
	public ArrayList alarms;		    

	/**
	 * pm25 starts at -1 and both lists start empty, so callers can iterate forecasts and
	 * alarms without a null check.
	 */
	public WeatherData()
	{
		this.pm25 = -1;
		this.forecasts = new ArrayList();
		this.alarms = new ArrayList();
	}

	
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The write order differs from the field order and the parcel carries no field tags. A reader
	 * must take the strings, the two ints and the two typed lists in exactly this sequence, so a
	 * new field has to go in at the same position on both sides.
	 */
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeString(this.date);
		parcel.writeString(this.week);
		parcel.writeString(this.location);
		parcel.writeString(this.locationCode);
		parcel.writeString(this.realTime);
		parcel.writeString(this.temperature);
		parcel.writeString(this.highTemper);
		parcel.writeString(this.lowTemper);
		parcel.writeString(this.weather);
		parcel.writeString(this.weatherDesc);
		parcel.writeString(this.uvIndex);
		parcel.writeString(this.windDir);
		parcel.writeString(this.windPower);
		parcel.writeString(this.humidity);
		parcel.writeString(this.urlLifeIndex);
		parcel.writeString(this.urlMoreWeatherInfo);
		parcel.writeString(this.urlDetailWeatherInfo);
		// pm25 and aqiValue are the only ints in the sequence; the creator must read them with
		// readInt at these positions.
		parcel.writeInt(this.pm25);
		parcel.writeString(this.aqi);
		parcel.writeString(this.urlAqi);
		parcel.writeInt(this.aqiValue);
		// writeTypedList writes each element through its own writeToParcel, so forecasts must hold
		// WeatherInfo objects and alarms must hold WeatherAlarm objects.
		parcel.writeTypedList(this.forecasts);
		parcel.writeTypedList(this.alarms);
	}
	
	public static final Parcelable.Creator CREATOR = new WeatherDataCreator();

}
