package com.uc.infoflow.qiqu.business.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WeatherData implements Parcelable
{
	public String		   currentWeather;
	public String		   currentTemper;
	public String			date;
	public String			highTemper;		
	public String			lowTemper;		
	public String			humidity;			     
	public String			weather;			     
	public String			weatherDesc;	      
	public String			windDir;			      
	public String			windPower;			  
	public String			pressure;			  
	public String			week;			
	public String			airQuality;			    
	public String			visibility;			   
	public String			feelsLike;			   
	public String			dewPoint;		 
	public int				weatherCode = -1;		   
	public String			updateTime;		   
	public String			publishTime;		  
	public int				aqi;		 
	public String uvIndex;
	public ArrayList forecasts;	 
	public ArrayList alarms;		    

	/**
	 * weatherCode starts at -1 and both lists start empty, so callers can iterate forecasts and
	 * alarms without a null check.
	 */
	public WeatherData()
	{
		this.weatherCode = -1;
		this.forecasts = new ArrayList();
		this.alarms = new ArrayList();
	}

	
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Write order must match the reading order in the creator exactly. Moving, adding or removing
	 * a field here means changing the creator too, or every later field is read shifted.
	 */
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeString(this.date);
		parcel.writeString(this.week);
		parcel.writeString(this.currentWeather);
		parcel.writeString(this.currentTemper);
		parcel.writeString(this.humidity);
		parcel.writeString(this.airQuality);
		parcel.writeString(this.highTemper);
		parcel.writeString(this.lowTemper);
		parcel.writeString(this.weather);
		parcel.writeString(this.weatherDesc);
		parcel.writeString(this.uvIndex);
		parcel.writeString(this.windDir);
		parcel.writeString(this.windPower);
		parcel.writeString(this.pressure);
		parcel.writeString(this.visibility);
		parcel.writeString(this.feelsLike);
		parcel.writeString(this.dewPoint);
		// weatherCode and aqi are the only ints in the sequence; the creator must read them with
		// readInt at these positions.
		parcel.writeInt(this.weatherCode);
		parcel.writeString(this.updateTime);
		parcel.writeString(this.publishTime);
		parcel.writeInt(this.aqi);
		// Forecasts and alarms go as typed lists and rely on WeatherInfo and WeatherAlarm writing
		// their own fields in their own fixed order.
		parcel.writeTypedList(this.forecasts);
		parcel.writeTypedList(this.alarms);
	}
	
	public static final Parcelable.Creator CREATOR = new WeatherDataCreator();

}
