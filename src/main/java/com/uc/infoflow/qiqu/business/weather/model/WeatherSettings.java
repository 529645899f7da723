package com.uc.infoflow.qiqu.business.weather.model;

/**
 * Plain holder; any field may be null after loadSettings.
 */
public final class WeatherSettings
{ 
    public String provinceName;
    public String cityName;
    public String districtName;
    public String lastLocation;
    public String lastUpdate;
}
