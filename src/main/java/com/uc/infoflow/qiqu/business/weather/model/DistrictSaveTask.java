/*
 * Saves a DistrictData object to the "weather" store under "district_data" when run. The listener
 * reference is kept but run does not use it.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import com.uc.browser.DataService;

final class DistrictSaveTask implements Runnable
{
    final WeatherRequestListener owner;
    final DistrictData districtData;

    DistrictSaveTask(WeatherRequestListener listener, DistrictData data)
    {
        super();

        owner = listener;
        districtData = data;
    }

    public final void run()
    {
    	 DataService.save("weather", "district_data", districtData);
    }
}
