/*
 * Keeps the app's weather state in one shared instance. That state is the current WeatherData, a
 * WeatherInfo copied from the second forecast entry, the saved district list, an attribute map,
 * and a static cache of province and city names. loadWeatherData posts a WeatherLoadTask that
 * reads the stored WeatherDataBean and merges it here through updateWeatherData. saveWeatherData
 * goes the other way: it converts WeatherData into beans and posts a WeatherDataSaver. Province
 * and city names come from a bundled, encoded XML resource that is parsed once. Location settings
 * and the auto-locate flag live in DeviceStore. setLocation writes attributes and then submits a
 * city list request, which WeatherRequestListener handles.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.M8EncryptionHandler;
import com.uc.browser.DataService;
import com.uc.business.SimpleBusinessHandler;
import com.uc.framework.resources.ResourceFile;
import com.uc.framework.resources.StreamUtils;
import com.uc.model.DeviceStore;
import com.uc.util.base.thread.ThreadManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class WeatherModel
{
    public static interface IWeatherDataListener
    {
        public abstract void onWeatherDataLoaded(WeatherData weatherdata);
    }
 

	private static final WeatherModel INSTANCE = new WeatherModel();
	
    WeatherData weatherData;
    /**
     * Copy of the forecast entry at index 1 of the last merged list. updateWeatherData takes the
     * top-level high and low temperature, date and week from it.
     */
    WeatherInfo weatherInfo;
    /**
     * Static and filled lazily by ensureDistrictLoaded. It stays null while parsing fails, so each
     * later call retries.
     */
    public static WeatherInfoHolder districtCache;
    /**
     * Loaded on the first getDistrictData call and then shared. WeatherRequestListener.applyConfig
     * appends to this same object.
     */
    private DistrictData districtData;
    /**
     * setLocation writes country_name, province_name and city_name here; getAttribute returns only
     * String values.
     */
    HashMap attributes;

	public WeatherModel()
	{
		weatherData = null;
		weatherInfo = null;
		attributes = new HashMap();
	}

	public static WeatherModel getInstance()
	{
		return INSTANCE;
	}
	
	public final void loadWeatherData(IWeatherDataListener listener)
	{
		// Returns at once and the merge happens on the posted task, so weatherData is not yet
		// updated when this call returns.
		ThreadManager.post(1, new WeatherLoadTask(this, listener));
	}

	public final void saveWeatherData(WeatherData weatherData)
	{
		// A null argument does nothing. Otherwise every field is copied on the calling thread and
		// only the write is posted.
		if (weatherData != null) 
		{			
			final WeatherDataBean weatherInfoHoder = new WeatherDataBean();
			weatherInfoHoder.date = weatherData.date;
			weatherInfoHoder.highestTemper = weatherData.highTemper;
			weatherInfoHoder.humidity = weatherData.humidity;
			weatherInfoHoder.location = weatherData.location;
			weatherInfoHoder.locationCode = weatherData.locationCode;
			weatherInfoHoder.lowestTemper = weatherData.lowTemper;
			weatherInfoHoder.pm25 = weatherData.pm25;
			weatherInfoHoder.realTime = weatherData.realTime;
			weatherInfoHoder.temperature = weatherData.temperature;
			weatherInfoHoder.urlAqi = weatherData.urlAqi;
			weatherInfoHoder.urlDetailWeatherInfo = weatherData.urlDetailWeatherInfo;
			weatherInfoHoder.urlLifeIndex = weatherData.urlLifeIndex;
			weatherInfoHoder.urlMoreWeatherInfo = weatherData.urlMoreWeatherInfo;
			weatherInfoHoder.weather = weatherData.weather;
			weatherInfoHoder.weatherDesc = weatherData.weatherDesc;
			weatherInfoHoder.week = weatherData.week;
			weatherInfoHoder.windDir = weatherData.windDir;
			weatherInfoHoder.windPower = weatherData.windPower;
			weatherInfoHoder.aqi = weatherData.aqi;
			weatherInfoHoder.aqiValue = weatherData.aqiValue;
			
			// Alarm fields are stored crosswise: title into alarmLevel, level into alarmCodeName,
			// extra into alarmLevelName, and status into link. updateAlarms maps the same pairs
			// back, so both mappings must change together.
			ArrayList weatherAlarmsList = weatherInfoHoder.weatherAlarmsList;
			for (int i = 0; i < weatherData.alarms.size(); i++) 
			{
				WeatherAlarm alarm = (WeatherAlarm) weatherData.alarms.get(i);
				WeatherAlarmBean alarmBean = new WeatherAlarmBean();
				alarmBean.alarmCode = alarm.alarmType;
				alarmBean.alarmLevel = alarm.alarmTitle;
				alarmBean.alarmCodeName = alarm.alarmLevel;
				alarmBean.alarmLevelName = alarm.alarmExtra;
				alarmBean.desc = alarm.alarmDesc;
				alarmBean.link = alarm.alarmStatus;
				alarmBean.time = alarm.alarmTime;
				weatherAlarmsList.add(alarmBean);
			}
			
			ArrayList weatherInfoList = weatherInfoHoder.weatherInfoList;
			for (int i = 0; i < weatherData.forecasts.size(); i++) 
			{
				WeatherInfo weatherInfo = (WeatherInfo) weatherData.forecasts.get(i);
				WeatherInfoBean weatherInfoBean = new WeatherInfoBean();
				// chineseDate is not stored, so forecasts saved here come back with a null
				// chineseDate.
				weatherInfoBean.chineseDate = null;
				weatherInfoBean.data = weatherInfo.date;
				weatherInfoBean.highTemper = weatherInfo.highTemper;
				weatherInfoBean.lowTemper = weatherInfo.lowTemper;
				weatherInfoBean.weather = weatherInfo.weather;
				weatherInfoBean.weatherDesc = weatherInfo.weatherDesc;
				weatherInfoBean.week = weatherInfo.week;
				weatherInfoBean.windDir = weatherInfo.windDir;
				weatherInfoBean.windPower = weatherInfo.windPower;
				weatherInfoList.add(weatherInfoBean);
			}
			
			ThreadManager.post(0, new WeatherDataSaver(this, weatherInfoHoder));
		}
	}
	
	private void updateAlarms(final WeatherDataBean weatherDataHolder)
	{
		// Does nothing while weatherData is null. Otherwise the old alarms are cleared first, so
		// an empty stored list leaves no alarms; null entries are skipped.
		if (this.weatherData != null) 
		{
			if (this.weatherData.alarms == null) {
				this.weatherData.alarms = new ArrayList();
			}
			this.weatherData.alarms.clear();
			ArrayList list = weatherDataHolder.weatherAlarmsList;
			for (int i = 0; i < list.size(); i++) 
			{
				WeatherAlarmBean alarmBean = (WeatherAlarmBean) list.get(i);
				if (alarmBean != null) 
				{
					WeatherAlarm weatherAlarm = new WeatherAlarm();
					weatherAlarm.alarmType   = alarmBean.alarmCode;
					weatherAlarm.alarmLevel  = alarmBean.alarmCodeName;
					weatherAlarm.alarmTitle  = alarmBean.alarmLevel;
					weatherAlarm.alarmExtra  = alarmBean.alarmLevelName;
					weatherAlarm.alarmTime   = alarmBean.time;
					weatherAlarm.alarmStatus = alarmBean.link;
					weatherAlarm.alarmDesc   = alarmBean.desc;
					this.weatherData.alarms.add(weatherAlarm);
				}
			}
		}
	}
	
	/**
	 * Merges a stored bean into the model and returns the model's WeatherData, creating it on
	 * first use; a null bean returns null and changes nothing. Example: a list of three forecast
	 * beans replaces forecasts with three WeatherInfo objects and copies element 1 into
	 * weatherInfo. That element's high, low, date and week then become the top-level values.
	 */
	static WeatherData updateWeatherData(WeatherModel model, final WeatherDataBean weatherDataHolder)
	{
		if (weatherDataHolder == null)
			return null;
		
		if (model.weatherData == null)
			model.weatherData = new WeatherData();
		
		model.weatherData.location = weatherDataHolder.location;
		model.weatherData.locationCode = weatherDataHolder.locationCode;
		model.weatherData.realTime = weatherDataHolder.realTime;
		model.weatherData.temperature = weatherDataHolder.temperature;
		model.weatherData.weather = weatherDataHolder.weather;
		model.weatherData.weatherDesc = weatherDataHolder.weatherDesc;
		model.weatherData.windDir = weatherDataHolder.windDir;
		model.weatherData.windPower = weatherDataHolder.windPower;
		model.weatherData.humidity = weatherDataHolder.humidity;
		model.weatherData.urlLifeIndex = weatherDataHolder.urlLifeIndex;
		model.weatherData.urlMoreWeatherInfo = weatherDataHolder.urlMoreWeatherInfo;
		model.weatherData.urlDetailWeatherInfo = weatherDataHolder.urlDetailWeatherInfo;
		model.weatherData.aqiValue = weatherDataHolder.aqiValue;
		model.weatherData.pm25 = weatherDataHolder.pm25;
		
		// Index 1 is read. A list with fewer than two entries therefore keeps any weatherInfo from
		// an earlier call, and those older values are still copied to the top level below.
		if (weatherDataHolder.weatherInfoList.size() >= 2) 
		{
			if (model.weatherInfo == null) 
				model.weatherInfo = new WeatherInfo();
			
			WeatherInfoBean weatherInfoHolder = (WeatherInfoBean) weatherDataHolder.weatherInfoList.get(1);
			model.weatherInfo.date = weatherInfoHolder.data;
			model.weatherInfo.chineseDate = weatherInfoHolder.chineseDate;
			model.weatherInfo.weather = weatherInfoHolder.weather;
			model.weatherInfo.weatherDesc = weatherInfoHolder.weatherDesc;
			model.weatherInfo.highTemper = weatherInfoHolder.highTemper;
			model.weatherInfo.lowTemper = weatherInfoHolder.lowTemper;
			model.weatherInfo.windDir = weatherInfoHolder.windDir;
			model.weatherInfo.windPower = weatherInfoHolder.windPower;
			model.weatherInfo.week = weatherInfoHolder.week;
		}
		
		// An empty list leaves the existing forecasts in place rather than clearing them.
		if (model.weatherData != null && weatherDataHolder.weatherInfoList.size() != 0) 
		{
			if (model.weatherData.forecasts == null) 
				model.weatherData.forecasts = new ArrayList();
			
			model.weatherData.forecasts.clear();
			
			for (WeatherInfoBean weatherInfoBean : (ArrayList<WeatherInfoBean>) weatherDataHolder.weatherInfoList) {
				if (weatherInfoBean != null) 
				{
					WeatherInfo weatherInfo = new WeatherInfo();
					weatherInfo.date        = weatherInfoBean.data;
					weatherInfo.chineseDate = weatherInfoBean.chineseDate;
					weatherInfo.weather     = weatherInfoBean.weather;
					weatherInfo.weatherDesc = weatherInfoBean.weatherDesc;
					weatherInfo.highTemper  = weatherInfoBean.highTemper;
					weatherInfo.lowTemper   = weatherInfoBean.lowTemper;
					weatherInfo.week        = weatherInfoBean.week;
					weatherInfo.windDir     = weatherInfoBean.windDir;
					weatherInfo.windPower   = weatherInfoBean.windPower;
					
					model.weatherData.forecasts.add(weatherInfo);
				}
			}
		}
		
		model.updateAlarms(weatherDataHolder);
		model.weatherData.aqi = weatherDataHolder.aqi;
		model.weatherData.urlAqi = weatherDataHolder.urlAqi;
		// These four values come from weatherInfo, not from the bean's own highest and lowest
		// temperature. They are empty strings only while no list of two or more entries has been
		// merged.
		model.weatherData.highTemper = model.weatherInfo != null ? model.weatherInfo.highTemper : "";
		model.weatherData.lowTemper = model.weatherInfo != null ? model.weatherInfo.lowTemper : "";
		model.weatherData.date = model.weatherInfo != null ? model.weatherInfo.date : "";
		model.weatherData.week = model.weatherInfo != null ? model.weatherInfo.week : "";

		return model.weatherData;
	}
	
	public final DistrictData getDistrictData()
	{
		// Loads once and caches the result. A missing or unreadable store yields an empty
		// DistrictData, so this method does not return null.
		if (districtData == null) 
		{
			try {
				districtData = (DistrictData) DataService.load("weather", "district_data", DistrictData.class);
			}
			catch (Exception e) {
			}
			if (districtData == null) {
				districtData = new DistrictData();
			}
		}
		return districtData;
	}
	
	public final ArrayList getProvinceNames()
	{
		 // Returns an empty list when the district resource could not be parsed.
		 ArrayList outProvinceList = new ArrayList();
		 ensureDistrictLoaded();
		 
		 if (districtCache != null) {
		     for (CityInfo cityInfo : (ArrayList<CityInfo>) districtCache.infoList) {
		    	 outProvinceList.add(cityInfo.mName);
		     }
		 }
		 
		 return outProvinceList;
	}
	
	public final ArrayList getCityNames(String provinceName)
	{
		// Returns null for a null province or a failed parse, and an empty list when no province
		// name matches. Only the first matching province contributes its cities.
		if (provinceName != null)
		{
			 ArrayList outCityList = new ArrayList();
			 ensureDistrictLoaded();
			 
			 if (districtCache != null) {
			     for (CityInfo cityInfo : (ArrayList<CityInfo>) districtCache.infoList) {
			    	 if (provinceName.equals(cityInfo.mName)) {
			    		 outCityList.addAll(cityInfo.children);
			    	 	 break;
			    	 	}
			     }
	
				 return outCityList;
			 }
		}
		 return null;
	}
	
	
	public static WeatherSettings loadSettings()
	{
		WeatherSettings settings = new WeatherSettings();
		// These DeviceStore keys must match the ones saveSettings writes, one for each field.
		settings.provinceName = DeviceStore.getStringValue("419B98B8CF875CD2A52451A988099466");
		settings.cityName = DeviceStore.getStringValue("DB913E5DBF53B06630D37DCE86D3C31C");
		settings.districtName = DeviceStore.getStringValue("63D965DAD8D8748A52B1408CBE85A78A");
		settings.lastLocation = DeviceStore.getStringValue("F873BC01FF99483049FF4853FE60E9DC");
		settings.lastUpdate = DeviceStore.getStringValue("0B927AA406CBA8BA03DF96A6D146BB4F");
		return settings;
	}
	
	public static void saveSettings(WeatherSettings settings)
	{
		// Null fields are skipped and leave the stored value unchanged; longitude and latitude are
		// not persisted here.
		if (settings != null)
		{
			String provinceName = settings.provinceName;
			String cityName = settings.cityName;
			String districtName = settings.districtName;
			String lastLocation = settings.lastLocation;
			String lastUpdate = settings.lastUpdate;
			
			if (provinceName != null)
				DeviceStore.setStringValue("419B98B8CF875CD2A52451A988099466", provinceName);
			if (cityName != null)
				DeviceStore.setStringValue("DB913E5DBF53B06630D37DCE86D3C31C", cityName);
			if (districtName != null)
				DeviceStore.setStringValue("63D965DAD8D8748A52B1408CBE85A78A", districtName);
			if (lastLocation != null) 
				DeviceStore.setStringValue("F873BC01FF99483049FF4853FE60E9DC", lastLocation);
			if (lastUpdate != null)
				DeviceStore.setStringValue("0B927AA406CBA8BA03DF96A6D146BB4F", lastUpdate);
		}
	}
	
	public static boolean isAutoLocate()
	{
		// Reads the same key that setAutoLocate writes.
		return DeviceStore.getBooleanValue("7CA8650BAD6327DA1D068C8AFDEA0088");
	}

	public static void setAutoLocate(boolean autoLocate)
	{
		DeviceStore.putBooleanValue("7CA8650BAD6327DA1D068C8AFDEA0088", autoLocate);
	}

	public static String getDefaultProvince() {
		return  "广东";
	}
	
	public static String getDefaultCity() {
		return  "广州";
	}
 
	public static void setLocation(String provinceName, String cityName)
	{
        // Null or empty names return without touching the attributes or sending a request.
        if (provinceName == null || cityName == null || cityName.length() == 0 || provinceName.length() == 0) 
           return;

        // The attributes are set on the shared instance before the request is submitted, and the
        // response goes to WeatherRequestListener.
        INSTANCE.setAttribute("country_name", "中国");
        INSTANCE.setAttribute("province_name", provinceName);
        INSTANCE.setAttribute("city_name", cityName);
        WeatherRequestListener listener = WeatherRequestListener.getInstance();
        SimpleBusinessHandler businessHandler = new SimpleBusinessHandler();
        businessHandler.addListener(listener);
        businessHandler.submitRequest(new CityListRequest());
	}
	
	public static void ensureDistrictLoaded()
	{
		if (districtCache == null) {
			districtCache = parseDistrictXml();
		}
	}

	private static WeatherInfoHolder parseDistrictXml()
	{
  		// The resource bytes are decoded with M8EncryptionHandler before parsing. A null at either
  		// step returns null, which leaves districtCache unset.
  		byte[] inputData = StreamUtils.readBytes(new ResourceFile("UCNewsApp/app_external/district").getInputStream());
  		
		if (inputData == null)
			return null;

		byte[] districtXmlData = M8EncryptionHandler.m8Decode(inputData, M8EncryptionHandler.COMMON_M8_KEY);
		if (districtXmlData == null)
			return null;

		WeatherInfoHolder infoHolder = null;
		XmlPullParser xmlParser = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			xmlParser = factory.newPullParser();
			xmlParser.setInput(new ByteArrayInputStream(districtXmlData), "UTF-8");
		}catch (XmlPullParserException e) {
			ExceptionHandler.processFatalException(e);
		}
		
		// Event codes follow XmlPullParser: 1 is END_DOCUMENT, 3 is END_TAG and 4 is TEXT. The
		// depth check stops at an end tag no deeper than the depth where parsing started.
		int depth = xmlParser.getDepth();
		infoHolder = new WeatherInfoHolder();
		CityInfo parentCityInfo = null;
		
		try {
			Object currentProvince = parentCityInfo;

			do 
			{
				int event = xmlParser.next();
				if (event == 1) 
					break;

				if (event == 3 && xmlParser.getDepth() <= depth)  
					break;

				// next() reports only start tags, end tags, text and the document end, so only
				// start tags reach this branch.
				if (event != 3 && event != 4) 
				{
					String elemName = xmlParser.getName();
					// Element names match case-insensitively. A province tag opens a new CityInfo
					// with its capital attribute as code, and later city tags add to it. Cities
					// must therefore follow their province, and a city before the first province
					// is dropped.
					if (elemName.equalsIgnoreCase("province")) 
					{
						currentProvince = new CityInfo();
						((CityInfo) (currentProvince)).mName = xmlParser.getAttributeValue(null, "name");
						((CityInfo) (currentProvince)).code = xmlParser.getAttributeValue(null, "capital");
						infoHolder.infoList.add(currentProvince);
					} 
					else if (elemName.equalsIgnoreCase("city")) 
					{
						String cityName = xmlParser.getAttributeValue(null, "name");
						if (currentProvince != null) 
							((CityInfo) (currentProvince)).children.add(cityName);
					}
				}
			} while (true);
		} catch (XmlPullParserException e) {
			// A parse or read error discards the partial result and returns null, so
			// ensureDistrictLoaded tries again on its next call.
			ExceptionHandler.processHarmlessException(e);
			infoHolder = null;
		} catch (IOException e) {
			ExceptionHandler.processHarmlessException(e);
			infoHolder = null;
		}
		return infoHolder;
	}

	public final void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}
	
	public final String getAttribute(String key, String defaultValue)
	{
		// A missing key and a non-String value both give defaultValue.
		String value = null;
		Object attributeObj = attributes.get(key);
		if (attributeObj != null && (attributeObj instanceof String)) 
			value = (String) attributeObj;
		else 
			value = defaultValue;
		
		return value;
	}
	
}
