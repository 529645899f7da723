/*
 * Turns one AMap fix into a WeatherSettings by normalising the reported province and city against
 * WeatherModel's province and city lists. It falls back to SIM-based data when the names cannot be
 * matched or no fix arrives in time. The done flag lets whichever comes first, the alarm or the
 * fix, win. Either one detaches this adapter through the manager's removeUpdates, which stops the
 * AMap client. Platform fixes and status callbacks are ignored.
 */
package com.uc.base.location.dex;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.uc.base.location.WeatherLocationListener;
import com.uc.base.util.assistant.Alarm;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.weather.model.WeatherModel;
import com.uc.infoflow.qiqu.business.weather.model.WeatherSettings;
import com.uc.webview.export.extension.ILocationManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WeatherLocationAdapter extends AMapLocationListenerBase implements
        Alarm.OnAlarmListener {

    private WeatherLocationListener listener;
    private ILocationManager locationManager;

    private boolean done = false;

    private WeatherSettings locationInfo;
    /**
     * Built lazily from two theme strings. Province names equal to either entry count as
     * unmatched.
     */
    private List blackList;

    public WeatherLocationAdapter(WeatherLocationListener listener,
                                  ILocationManager locationManager) {
        this.listener = listener;
        this.locationManager = locationManager;
    }

    /**
     * Fired by the 10-second alarm set in requestWeatherLocation; it does nothing once a fix has
     * been handled.
     */
    @Override
    public final void onAlarm(Alarm alarm) {
        if (!done) {
            listener.locateBySimInfo();
            locationManager.removeUpdates(this);
            done = true;
        }
    }

    @Override
    public final void handleSystemLocation(Location arg0) {
    }

    /**
     * Province, city and district come from location.a, b and c as they stand. With an empty
     * province, the city is matched against the province names, and the result, possibly null,
     * becomes both province and city. Otherwise the province is normalised and the city is matched
     * within it. An unmatched province clears the city, which sends the request to the SIM
     * fallback.
     */
    @Override
    public final void handleAMapLocation(AMapLocation location) {
        if (!done) {
            String province = location.a;
            String city = location.b;
            String district = location.c;
            if (!StringUtils.isEmpty(city)) {
                // 如果省为空，只匹配城市
                if (StringUtils.isEmpty(province)) {
                    province = matchCityName(city);
                    city = province;
                } else {
                    // 对所返回的省份信息进行归一化
                    String matchedProvinceName = matchCityName(province);
                    if (matchedProvinceName != null) {
                        province = matchedProvinceName;
                        city = matchCityName(matchedProvinceName, city);
                    } else {
                        city = null;
                    }
                }
            }
            // 省市信息不能为空
            if (!StringUtils.isEmpty(province) && !StringUtils.isEmpty(city)) {
                // 封装定位信息
                locationInfo = new WeatherSettings();
                locationInfo.provinceName = province;
                locationInfo.cityName = city;
                locationInfo.districtName = district;
                // 存入定位地址的经纬度
                try {
                    // If converting either coordinate fails, both are left null while province and
                    // city are kept.
                    locationInfo.longitude = String.valueOf(location.getLongitude())
                            .trim();
                    locationInfo.latitude = String.valueOf(location.getLatitude())
                            .trim();
                } catch (Exception e) {
                    ExceptionHandler.processSilentException(e);
                    locationInfo.longitude = null;
                    locationInfo.latitude = null;
                }
            } else {
                listener.locateBySimInfo();
            }
            listener.onLocationChanged(locationInfo);
            locationManager.removeUpdates(this);
            done = true;
        }
    }

    @Override
    public final void handleStatusChanged(String provider, int status,
                                      Bundle extras) {
    }

    @Override
    public final void handleProviderEnabled(String provider) {
    }

    @Override
    public final void handleProviderDisabled(String provider) {
    }

    /**
     * Returns the first province name, in WeatherModel's list order, that contains cityName or is
     * contained in it. Returns null for null or blacklisted input, or when nothing matches. For
     * example, input "AB" against entries "C" then "A" gives "A", because "AB" contains "A".
     */
    private String matchCityName(String cityName) {
        if (blackList == null) {
            Theme weatherTheme = ThemeManager.getInstance().theme;
            blackList = new ArrayList();
            blackList.add(Theme
                    .getString(R.string.weather_location_black_list_taiwan));
            blackList.add(Theme
                    .getString(R.string.weather_location_black_list_hk));
        }
        if (cityName == null) {
            return null;
        } else if (blackList.contains(cityName)) {
            return null;
        } else {
            WeatherModel weatherModel = WeatherModel.getInstance();
            List cities = weatherModel.getProvinceNames();
            for (Iterator locationIt = cities.iterator(); locationIt.hasNext(); ) {
                String city = (String) locationIt.next();
                if ((city != null)
                        && ((cityName.contains(city)) || (city.contains(cityName)))) {
                    return city;
                }
            }
            return null;
        }
    }

    /**
     * Looks up the province's city list; with a null argument or no list, the result is null.
     * Otherwise the reported city is kept, unless a listed name contains it or is contained in it,
     * in which case the first such name replaces it.
     */
    private String matchCityName(String provinceName, String cityName) {
        String actualCity = null;
        if ((provinceName != null) && (cityName != null)) {
            WeatherModel weatherModel = WeatherModel.getInstance();
            List cities = weatherModel.getCityNames(provinceName);
            if (cities != null) {
                // 没有匹配项时保留原城市名
                actualCity = cityName;
                for (Iterator locationIt = cities.iterator(); locationIt
                        .hasNext(); ) {
                    String city = (String) locationIt.next();
                    if ((city != null)
                            && ((cityName.contains(city)) || (city
                                    .contains(cityName)))) {
                        actualCity = city;
                        break;
                    }
                }
            }
        } else {
            actualCity = null;
        }
        return actualCity;
    }
}
