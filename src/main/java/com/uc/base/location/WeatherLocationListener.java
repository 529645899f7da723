package com.uc.base.location;

import com.uc.infoflow.qiqu.business.weather.model.WeatherSettings;

/**
 * UC天气定位监听
 * 
 */
public interface WeatherLocationListener {

    /** 使用deviceInfo中的省市信息 **/
    void locateBySimInfo();

    /**
     * 定位结果
     * 
     * @param weatherSettings
     *            定位结果
     */
    void onLocationChanged(WeatherSettings weatherSettings);
}
