/*
 * Serializable snapshot of current weather, daily forecasts and alarms, mapped to struct fields 1
 * to 22. serializeTo writes each string only when it is non-null and always writes the two
 * integers. The two lists are written as repeated nested beans. parseFrom reads every field back
 * by the same number and rebuilds both lists. createQuake creates new instances for this class
 * type, and version reports format 2.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;
import java.util.Iterator;

public class WeatherDataBean extends Bean {
    protected static final int classType = generateClassType(1, -720981394, WeatherDataBean.class);
    private static WeatherDataBean INSTANCE = new WeatherDataBean();
    String aqi;
    int aqiValue;
    String date;
    String humidity;
    String highestTemper;
    String location;
    String locationCode;
    String lowestTemper;
    int pm25;
    String realTime;
    String temperature;
    /**
     * Holds WeatherAlarmBean elements; serializeTo casts each one, so any other element type fails
     * with ClassCastException.
     */
    ArrayList weatherAlarmsList = new ArrayList();
    /**
     * Holds WeatherInfoBean elements written as field 21; other element types fail the cast in
     * serializeTo.
     */
    ArrayList weatherInfoList = new ArrayList();
    String week;
    String weather;
    String weatherDesc;
    String urlAqi;
    String urlDetailWeatherInfo;
    String urlLifeIndex;
    String urlMoreWeatherInfo;
    String windDir;
    String windPower;

    @Override
    public byte version() {
        return (byte) 2;
    }

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "WeatherDataBean" : "", classType);
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        // The number passed to each setter is the stored field id that parseFrom reads back;
        // changing one without the other mixes up fields in saved data.
        if (this.date != null) {
            struct.setString(1, Quake.USE_DESCRIPTOR ? "date" : "", this.date);
        }
        if (this.week != null) {
            struct.setString(2, Quake.USE_DESCRIPTOR ? "week" : "", this.week);
        }
        if (this.location != null) {
            struct.setString(3, Quake.USE_DESCRIPTOR ? "location" : "", this.location);
        }
        if (this.locationCode != null) {
            struct.setString(4, Quake.USE_DESCRIPTOR ? "locationCode" : "", this.locationCode);
        }
        if (this.realTime != null) {
            struct.setString(5, Quake.USE_DESCRIPTOR ? "realTime" : "", this.realTime);
        }
        if (this.temperature != null) {
            struct.setString(6, Quake.USE_DESCRIPTOR ? "temperature" : "", this.temperature);
        }
        if (this.highestTemper != null) {
            struct.setString(7, Quake.USE_DESCRIPTOR ? "highestTemper" : "", this.highestTemper);
        }
        if (this.lowestTemper != null) {
            struct.setString(8, Quake.USE_DESCRIPTOR ? "lowestTemper" : "", this.lowestTemper);
        }
        if (this.weather != null) {
            struct.setString(9, Quake.USE_DESCRIPTOR ? "weather" : "", this.weather);
        }
        if (this.weatherDesc != null) {
            struct.setString(10, Quake.USE_DESCRIPTOR ? "weatherDesc" : "", this.weatherDesc);
        }
        if (this.windDir != null) {
            struct.setString(11, Quake.USE_DESCRIPTOR ? "windDir" : "", this.windDir);
        }
        if (this.windPower != null) {
            struct.setString(12, Quake.USE_DESCRIPTOR ? "windPower" : "", this.windPower);
        }
        if (this.humidity != null) {
            struct.setString(13, Quake.USE_DESCRIPTOR ? "humidity" : "", this.humidity);
        }
        if (this.urlLifeIndex != null) {
            struct.setString(14, Quake.USE_DESCRIPTOR ? "urlLifeIndex" : "", this.urlLifeIndex);
        }
        if (this.urlMoreWeatherInfo != null) {
            struct.setString(15, Quake.USE_DESCRIPTOR ? "urlMoreWeatherInfo" : "", this.urlMoreWeatherInfo);
        }
        if (this.urlDetailWeatherInfo != null) {
            struct.setString(16, Quake.USE_DESCRIPTOR ? "urlDetailWeatherInfo" : "", this.urlDetailWeatherInfo);
        }
        // Ints have no null state, so pm25 and the AQI value are written unconditionally, and an
        // unset value round-trips as 0.
        struct.setInt(17, Quake.USE_DESCRIPTOR ? "pm25" : "", this.pm25);
        if (this.aqi != null) {
            // The descriptor text matters only when USE_DESCRIPTOR is on; otherwise an empty name
            // is written and only the number identifies the field.
            struct.setString(18, Quake.USE_DESCRIPTOR ? "aQI" : "", this.aqi);
        }
        if (this.urlAqi != null) {
            struct.setString(19, Quake.USE_DESCRIPTOR ? "urlAqi" : "", this.urlAqi);
        }
        struct.setInt(20, Quake.USE_DESCRIPTOR ? "aQIValue" : "", this.aqiValue);
        // Each element becomes one repeated value under the same id, in list order, so parseFrom
        // restores that order.
        if (this.weatherInfoList != null) {
            Iterator it = this.weatherInfoList.iterator();
            while (it.hasNext()) {
                struct.setRepeatedValue(21, Quake.USE_DESCRIPTOR ? "weatherInfoList" : "", (WeatherInfoBean) it.next());
            }
        }
        if (this.weatherAlarmsList != null) {
            Iterator it2 = this.weatherAlarmsList.iterator();
            while (it2.hasNext()) {
                struct.setRepeatedValue(22, Quake.USE_DESCRIPTOR ? "weatherAlarmsList" : "", (WeatherAlarmBean) it2.next());
            }
        }
        return true;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        boolean z;
        // A null struct counts as success and leaves every field untouched, while a parent walk
        // that runs out returns false.
        if (struct == null) {
            z = true;
        } else {
            // A struct of a higher type is climbed through its parents until this class type is
            // found.
            if (struct.getType() > classType) {
                // walk up to the struct of this class type
                do {
                    struct = struct.getParent();
                    if (struct == null) {
                        return false;
                    }
                } while (struct.getType() != classType);
            }
            // Every field is overwritten, so a value absent from the struct replaces whatever this
            // bean held before.
            this.date = struct.getString(1);
            this.week = struct.getString(2);
            this.location = struct.getString(3);
            this.locationCode = struct.getString(4);
            this.realTime = struct.getString(5);
            this.temperature = struct.getString(6);
            this.highestTemper = struct.getString(7);
            this.lowestTemper = struct.getString(8);
            this.weather = struct.getString(9);
            this.weatherDesc = struct.getString(10);
            this.windDir = struct.getString(11);
            this.windPower = struct.getString(12);
            this.humidity = struct.getString(13);
            this.urlLifeIndex = struct.getString(14);
            this.urlMoreWeatherInfo = struct.getString(15);
            this.urlDetailWeatherInfo = struct.getString(16);
            this.pm25 = struct.getInt(17);
            this.aqi = struct.getString(18);
            this.urlAqi = struct.getString(19);
            this.aqiValue = struct.getInt(20);
            int size = struct.size(21);
            // Both lists are rebuilt at the stored size rather than appended to, so parsing twice
            // does not duplicate entries.
            this.weatherInfoList = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                // The shared WeatherInfoBean instance is passed to getQuake for each nested
                // element at index i.
                this.weatherInfoList.add((WeatherInfoBean) struct.getQuake(21, i, WeatherInfoBean.getInstance()));
            }
            int size2 = struct.size(22);
            this.weatherAlarmsList = new ArrayList(size2);
            for (int i2 = 0; i2 < size2; i2++) {
                this.weatherAlarmsList.add((WeatherAlarmBean) struct.getQuake(22, i2, WeatherAlarmBean.getInstance()));
            }
            z = true;
        }
        return z;
    }

    @Override
    protected Quake createQuake(int i) {
        switch (getId(i)) {
            case 1:
                // A matching id with a different class type falls through to default and returns
                // null.
                if (i == classType) {
                    return new WeatherDataBean();
                }
            default:
                return null;
        }
    }
}
