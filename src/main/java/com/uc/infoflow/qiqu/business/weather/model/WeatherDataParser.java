/*
 * Converts a JSON weather response into a WeatherData. The top-level "data" object supplies
 * current conditions, links and air quality. The "past", "forecast" and "alarm" arrays are then
 * appended as entries. Parsing is lenient: missing or malformed fields become null. Only an empty
 * or unparsable response, a string code other than "200" or a missing "data" object yields null.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import com.uc.base.util.string.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherDataParser {
    /**
     * Returns null for an empty key, a null object, a missing key or a read that throws, so
     * callers may pass a null item and get null back.
     */
    private static String optString(JSONObject json, String key) {
        if (StringUtils.isEmpty(key) || json == null || !json.has(key)) {
            return null;
        }
        String retValue = null;
        try {
            return json.getString(key);
        } catch (JSONException e) {
            return retValue;
        }
    }

    public final WeatherData parseWeatherData(String response) {
        if (StringUtils.isEmpty(response)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
        }
        if (jsonObject == null) {
            return null;
        }
        try {
            // A missing "code" makes get throw, which is caught, so responses without a code are
            // accepted; numeric codes are not checked either.
            if (jsonObject.get("code") instanceof String) {
                String code = jsonObject.getString("code");
                if (code == null || !"200".equals(code)) {
                    return null;
                }
            }
        } catch (JSONException e) {
        }
        JSONObject data = null;
        try {
            // A "data" value that is not an object throws here and leaves data null, which ends
            // parsing with null.
            data = jsonObject.getJSONObject("data");
        } catch (JSONException e) {
        }
        if (data == null) {
            return null;
        }
        WeatherData wd = new WeatherData();
        wd.location = optString(data, "city");
        wd.locationCode = optString(data, "cid");
        // realTime is assigned here and then overwritten below from "forecast_time", so only the
        // later value survives.
        wd.realTime = optString(data, "u_time");
        wd.temperature = optString(data, "temper");
        wd.weather = optString(data, "weather");
        wd.weatherDesc = optString(data, "desc");
        wd.windDir = optString(data, "wind_dir");
        wd.windPower = optString(data, "wind_power");
        wd.humidity = optString(data, "humidity");
        try {
            // Integer.valueOf throws on a missing or non-numeric value. Catching it leaves
            // pm25 and aqiValue at their previous values.
            wd.pm25 = Integer.valueOf(optString(data, "pm25"));
        } catch (Throwable th) {
        }
        wd.aqi = optString(data, "aqi");
        wd.urlAqi = optString(data, "aqi_url");
        try {
            wd.aqiValue = Integer.valueOf(optString(data, "aqi_value"));
        } catch (Throwable th) {
        }
        wd.date = optString(data, "date");
        wd.realTime = optString(data, "forecast_time");
        wd.urlLifeIndex = optString(data, "huafeng_url1");
        wd.urlMoreWeatherInfo = optString(data, "huafeng_url2");
        wd.urlDetailWeatherInfo = optString(data, "huafeng_url3");
        // The past entry goes into forecasts ahead of every forecast entry.
        if (data.has("past")) {
            JSONArray past = null;
            try {
                past = data.getJSONArray("past");
            } catch (JSONException e) {
            }
            if (past != null) {
                // only the most recent past day is kept
                for (int i = 0; i < Math.min(past.length(), 1); i++) {
                    JSONObject item = null;
                    try {
                        // A non-object element leaves item null; parseWeatherInfo still adds an
                        // entry whose fields are all null.
                        item = past.get(i) instanceof JSONObject ? (JSONObject) past.get(i) : null;
                    } catch (JSONException e) {
                    }
                    wd.forecasts.add(parseWeatherInfo(item));
                }
            }
        }
        // For "past":[p] and "forecast":[f0,f1], forecasts ends as p, f0, f1, and high and low
        // come from f0.
        if (data.has("forecast")) {
            JSONArray forecast = null;
            try {
                forecast = data.getJSONArray("forecast");
            } catch (JSONException e) {
            }
            if (forecast != null) {
                // Every forecast element adds an entry, so the forecast count matches the array
                // length.
                for (int index = 0; index < forecast.length(); index++) {
                    JSONObject item = null;
                    try {
                        item = forecast.get(index) instanceof JSONObject ? (JSONObject) forecast.get(index) : null;
                    } catch (JSONException e) {
                    }
                    WeatherInfo info = parseWeatherInfo(item);
                    wd.forecasts.add(info);
                    // High and low are taken from the first forecast element, not from the past
                    // entry; with no "forecast" array they stay unset.
                    if (index == 0) {
                        wd.highTemper = info.highTemper;
                        wd.lowTemper = info.lowTemper;
                    }
                }
            }
        }
        if (data.has("alarm")) {
            JSONArray alarms = null;
            try {
                alarms = data.getJSONArray("alarm");
            } catch (JSONException e) {
            }
            if (alarms != null) {
                for (int index = 0; index < alarms.length(); index++) {
                    JSONObject item = null;
                    try {
                        // As with forecasts, a non-object alarm element still adds a WeatherAlarm
                        // with every field null.
                        item = alarms.get(index) instanceof JSONObject ? (JSONObject) alarms.get(index) : null;
                    } catch (JSONException e) {
                    }
                    WeatherAlarm alarm = new WeatherAlarm();
                    alarm.alarmType = optString(item, "code");
                    alarm.alarmLevel = optString(item, "name");
                    alarm.alarmTitle = optString(item, "level");
                    alarm.alarmExtra = optString(item, "level_name");
                    alarm.alarmTime = optString(item, "time");
                    alarm.alarmStatus = optString(item, "url");
                    alarm.alarmDesc = optString(item, "desc");
                    // Alarms keep response order; an empty "alarm" array leaves the list empty.
                    wd.alarms.add(alarm);
                }
            }
        }
        return wd;
    }

    /**
     * Accepts null and then returns a WeatherInfo with all eight fields null.
     */
    private static WeatherInfo parseWeatherInfo(JSONObject json) {
        WeatherInfo info = new WeatherInfo();
        info.date = optString(json, "date");
        info.week = optString(json, "week");
        info.weather = optString(json, "weather");
        info.weatherDesc = optString(json, "desc");
        info.windPower = optString(json, "wind_power");
        info.windDir = optString(json, "wind_dir");
        info.highTemper = optString(json, "high_temper");
        info.lowTemper = optString(json, "low_temper");
        return info;
    }
}
