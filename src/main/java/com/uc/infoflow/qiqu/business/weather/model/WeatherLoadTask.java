/*
 * Performs the load half of WeatherModel. It reads the stored WeatherDataBean, merges it into the
 * model, and then posts a WeatherLoadedNotifier built from this task, which holds the listener.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import com.uc.browser.DataService;
import com.uc.util.base.thread.ThreadManager;

final class WeatherLoadTask implements Runnable
{
    final WeatherModel model;
    final WeatherModel.IWeatherDataListener listener; 
    
    WeatherLoadTask(WeatherModel model, WeatherModel.IWeatherDataListener listener)
    {
        super();

        this.model = model;
        this.listener = listener;
    }

    public final void run()
    {        
	         WeatherDataBean dataBean = null;
			// Any load or cast failure is swallowed and leaves dataBean null. In that case
			// updateWeatherData returns at once and the model keeps its previous data.
			try {
				dataBean = (WeatherDataBean)DataService.load("weather", "weather_data", WeatherDataBean.class);
			} catch (Exception e) {				
			}
             
	        WeatherModel.updateWeatherData(model, dataBean);
	        // The notifier is posted whether or not loading succeeded, and only after the model
	        // update has run.
	        WeatherLoadedNotifier runnable = new WeatherLoadedNotifier(this);
	        ThreadManager.post(2, runnable);
    }
}
