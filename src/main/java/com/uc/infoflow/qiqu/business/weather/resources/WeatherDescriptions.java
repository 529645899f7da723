/*
 * Maps numeric weather codes to localized description strings. The strings for codes 0 to 35 and
 * 53 are fetched through ResTools once, when the class is first initialized, and kept in one
 * shared static SparseArray. getDescription only reads that table. WeatherDataHelper uses it to
 * fill WeatherData.uvIndex.
 */
package com.uc.infoflow.qiqu.business.weather.resources;

import android.util.SparseArray;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

public final class WeatherDescriptions {

    /**
     * Keys are weather codes, and values are the resolved strings rather than resource ids, so
     * later calls return the text that was fetched at class initialization. Several codes share
     * one string; for example, 9, 10, 22 and 23 all map to weather_rain2.
     */
    static SparseArray descriptions = new SparseArray();

    static {
        descriptions.put(0, ResTools.getUCString(R.string.weather_sunny));
        descriptions.put(1, ResTools.getUCString(R.string.weather_mostlycloudy));
        descriptions.put(2, ResTools.getUCString(R.string.weather_cloudy));
        descriptions.put(3, ResTools.getUCString(R.string.weather_shower));
        descriptions.put(4, ResTools.getUCString(R.string.weather_thunderstorms));
        descriptions.put(5, ResTools.getUCString(R.string.weather_thunderstorms_sleet));
        descriptions.put(6, ResTools.getUCString(R.string.weather_sleet));
        descriptions.put(7, ResTools.getUCString(R.string.weather_drizzle));
        descriptions.put(8, ResTools.getUCString(R.string.weather_rain1));
        descriptions.put(9, ResTools.getUCString(R.string.weather_rain2));
        descriptions.put(10, ResTools.getUCString(R.string.weather_rain2));
        descriptions.put(11, ResTools.getUCString(R.string.weather_rain3));
        descriptions.put(12, ResTools.getUCString(R.string.weather_rain3));
        descriptions.put(13, ResTools.getUCString(R.string.weather_snow1));
        descriptions.put(14, ResTools.getUCString(R.string.weather_snow1));
        descriptions.put(15, ResTools.getUCString(R.string.weather_snow1));
        descriptions.put(16, ResTools.getUCString(R.string.weather_snow2));
        descriptions.put(17, ResTools.getUCString(R.string.weather_snow3));
        descriptions.put(18, ResTools.getUCString(R.string.weather_fog1));
        descriptions.put(19, ResTools.getUCString(R.string.weather_rain4));
        descriptions.put(20, ResTools.getUCString(R.string.weather_sandstorm1));
        descriptions.put(21, ResTools.getUCString(R.string.weather_rain1));
        descriptions.put(22, ResTools.getUCString(R.string.weather_rain2));
        descriptions.put(23, ResTools.getUCString(R.string.weather_rain2));
        descriptions.put(24, ResTools.getUCString(R.string.weather_rain3));
        descriptions.put(25, ResTools.getUCString(R.string.weather_rain3));
        descriptions.put(26, ResTools.getUCString(R.string.weather_snow1));
        descriptions.put(27, ResTools.getUCString(R.string.weather_snow2));
        descriptions.put(28, ResTools.getUCString(R.string.weather_snow3));
        descriptions.put(29, ResTools.getUCString(R.string.weather_sandstorm2));
        descriptions.put(30, ResTools.getUCString(R.string.weather_sandstorm2));
        descriptions.put(31, ResTools.getUCString(R.string.weather_sandstorm1));
        descriptions.put(32, ResTools.getUCString(R.string.weather_tornado1));
        descriptions.put(33, ResTools.getUCString(R.string.weather_tornado2));
        descriptions.put(34, ResTools.getUCString(R.string.weather_snow3));
        descriptions.put(35, ResTools.getUCString(R.string.weather_fog1));
        descriptions.put(53, ResTools.getUCString(R.string.weather_fog2));
    }

    public static String getDescription(String weather, String defaultDesc) {
        // The code arrives as text and is parsed with 0 passed to StringUtils.parseInt as the
        // fallback.
        int index = StringUtils.parseInt(weather, 0);
        // SparseArray.get with a default returns defaultDesc for any key not put above, such as 36
        // or 52.
        return (String) descriptions.get(index, defaultDesc);
    }
}
