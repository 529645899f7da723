/*
 * Turns a JSON response into a DistrictInfo whose district list holds the entries of "children".
 * Country, province and city are copied from stored model attributes, not from the response. Null
 * is returned for an empty or unparsable response, for a missing "code" or "children", for a
 * string code other than "200", and for a "children" value that is not an array.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import com.uc.base.util.string.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DistrictInfoParser {
    public static DistrictInfo parseDistrictInfo(String response) {
        if (StringUtils.isEmpty(response)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
        }
        if (jsonObject == null || !jsonObject.has("code") || !jsonObject.has("children")) {
            return null;
        }
        try {
            // Only a string code is checked, so a numeric code such as 500 passes through.
            if (jsonObject.get("code") instanceof String) {
                String code = jsonObject.getString("code");
                if (code == null || !"200".equals(code)) {
                    return null;
                }
            }
        } catch (JSONException e2) {
        }
        DistrictInfo districtInfo = new DistrictInfo();
        WeatherModel weatherModel = WeatherModel.getInstance();
        districtInfo.country = weatherModel.getAttribute("country_name", "");
        districtInfo.province = weatherModel.getAttribute("province_name", "");
        districtInfo.cityName = weatherModel.getAttribute("city_name", "");
        JSONArray children = null;
        try {
            children = jsonObject.getJSONArray("children");
        } catch (JSONException e3) {
        }
        if (children != null) {
            int count = children.length();
            for (int i = 0; i < count; i++) {
                String child = null;
                try {
                    child = children.getString(i);
                } catch (JSONException e4) {
                }
                // Entries that throw on reading are skipped, so the list may be shorter than the
                // array.
                if (child != null) {
                    districtInfo.districts.add((Object) child);
                }
            }
            return districtInfo;
        }
        return null;
    }
}
