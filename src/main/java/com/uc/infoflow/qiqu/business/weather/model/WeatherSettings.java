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
    /** Coordinates of the last located position, as the location adapter writes them. */
    public String longitude;
    public String latitude;
}
