/*
 * Receives the responses to business requests and turns them into model updates and callbacks. A
 * weather response is parsed into WeatherData, saved through WeatherModel and reported with action
 * 0. A city list response is parsed into DistrictInfo, appended to the saved district list by
 * applyConfig, and reported with action 2. Failures of these two request types report 1 or 3. One
 * shared instance holds the single callback field.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import com.uc.business.IBusinessHandlerListener;
import com.uc.business.IBusinessRequest;
import com.uc.business.BusinessIds;
import com.uc.business.SimpleBusinessHandler;
import com.uc.util.base.thread.ThreadManager;

import java.util.Iterator;

public final class WeatherRequestListener
        implements IBusinessHandlerListener
{
    public static WeatherRequestListener getInstance()
                {
                        return INSTANCE;
                }
    
    private static WeatherRequestListener INSTANCE = new WeatherRequestListener();
    private WeatherRequestListener()
    {
    }
    
    public WeatherServiceCallback callback;

    public final void onBusinessRequestFinished(IBusinessRequest request, byte[] byteArray)
    {
        // An empty or null payload, or a null request, returns without any callback; so does a
        // response whose parser returns null.
        if(byteArray == null || byteArray.length == 0 || request == null) return;
         
       
	        if(request.getRequestType() == BusinessIds.WEATHER_NEWS)
	        {
	            WeatherDataParser parser = new WeatherDataParser();
	    		// new String(byte[]) decodes using the platform default charset.
	    		String xmlResponse = new String(byteArray);
	            WeatherData weatherData = parser.parseWeatherData(xmlResponse);
	            if(weatherData != null)
	            {
	            	WeatherModel.getInstance().saveWeatherData(weatherData);
					if (callback != null) 
						callback.onServiceCallback(0, weatherData, request);	            	
	            }

	        }
	        else if(request.getRequestType() == BusinessIds.CITY_LIST)
	        {
	 			DistrictInfoParser parser = new DistrictInfoParser();
	    		String xmlResponse = new String(byteArray);
	    		DistrictInfo districtInfo = parser.parseDistrictInfo(xmlResponse);				      	
	            if(districtInfo != null)
	            {
	            	applyConfig(districtInfo);
					if (callback != null) 
						callback.onServiceCallback(2, null, request);	            		
	            }
	        }
     
    }
    
	private void applyConfig(DistrictInfo config) 
	{
		if (config != null) 
		{
			// This is the model's cached object, so the append below changes what every later
			// getDistrictData call returns.
			DistrictData weatherDistrictData = WeatherModel.getInstance().getDistrictData();
			Iterator iterator = weatherDistrictData.infoList.iterator();
			DistrictInfoBean selectedConfig = null;
			
			while (iterator.hasNext()) 
			{
				DistrictInfoBean districtInfo = (DistrictInfoBean) iterator.next();
				// An entry counts as a duplicate only when both province and city are non-null and
				// equal; a duplicate is neither added nor saved.
				if (config.province != null && config.province.equals(districtInfo.province)) 
					if (config.cityName != null && config.cityName.equals(districtInfo.city)) 
						return;
			}
			
			selectedConfig = new DistrictInfoBean();
			selectedConfig.city = config.cityName;
			selectedConfig.country = config.country;
			selectedConfig.province = config.province;
			selectedConfig.countyList.addAll(config.districts);
			
			// Appends the entry, then saves the whole list on a posted DistrictSaveTask. The
			// caller's callback fires without waiting for the save.
			weatherDistrictData.infoList.add(selectedConfig);
			ThreadManager.post(0, new DistrictSaveTask(this, weatherDistrictData));
		}
	}

    public final void onBusinessRequestFailed(int errorCode, String msg, IBusinessRequest request)
    {
        if (request != null) 
        { 
        	// Failures of other request types, and a null request, report nothing.
        	if (request.getRequestType() == BusinessIds.WEATHER_NEWS) 
    		{
    			if (callback != null) 
						callback.onServiceCallback(1, null, request);
    		}else if(request.getRequestType() == BusinessIds.CITY_LIST){ 
    			if (callback != null) 
						callback.onServiceCallback(3, null, request);
            }
        }
        
    }

	public final void fetchDistricts()
	{
		final SimpleBusinessHandler handler = new SimpleBusinessHandler();
		handler.addListener(this);
		
		// The response to this request comes back through this instance's
		// onBusinessRequestFinished.
		final WeatherNewsRequest districtRequest = new WeatherNewsRequest();
		handler.submitRequest(districtRequest);
	}

}
