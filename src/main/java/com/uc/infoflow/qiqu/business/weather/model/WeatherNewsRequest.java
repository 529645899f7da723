/*
 * Builds the GET URL for the weather news feed: a configured or default base URL expanded by
 * UcParamUtil, then the key, today's date, an MD5 check code and v=2. The city comes from stored
 * attributes unless "auto_locate" is 1. In that case it comes from the device's "UBICpParam"
 * string, with a default city as fallback. City and optional county are encrypted and URL-encoded;
 * with no city, the URL is null.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.string.StringUtils;
import com.uc.business.BaseBusinessRequest;
import com.uc.business.ConfigHelper;
import com.uc.business.BusinessIds;
import com.uc.model.DeviceStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

public final class WeatherNewsRequest extends BaseBusinessRequest {
    /**
     * Set only when a non-empty city is chosen; it holds the plain city name, not the encrypted
     * form.
     */
    public String cityName;

    public WeatherNewsRequest() {
        StringBuffer sb;
        String url = ConfigHelper.getValue("weather_news_get");
        if (StringUtils.isEmpty(url)) {
            url = "http://weather-news.example/v2/get_weather_express.php?uc_param_str=dnvebipf";
        }
        String paramUrl = UcParamUtil.generateUcParamFromUrl(url);
        String vkey = ConfigHelper.getValue("weather_1");
        if (StringUtils.isEmpty(vkey)) {
            vkey = "YOUR_WEATHER_VKEY";
        }
        StringBuffer sb2 = new StringBuffer();
        sb2.append(paramUrl);
        // The expanded URL may already carry a query, so the key is joined with '&' in that case
        // and with '?' otherwise.
        if (paramUrl.indexOf("?") != -1) {
            sb2.append('&');
        } else {
            sb2.append('?');
        }
        sb2.append("vkey").append('=').append(vkey);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(1);
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        String curtime = String.format("%4d-%02d-%02d", new Object[]{Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day)});
        // vcode is the MD5 of the date followed by the vkey
        StringBuffer vcode = new StringBuffer();
        vcode.append(curtime).append(vkey);
        sb2.append('&').append("date").append('=').append(curtime).append('&').append("vcode").append('=').append(Md5Utils.getMD5(vcode.toString())).append('&').append("v=2");
        // 1 means a city was found in the device string and 0 means the default city was used; it
        // starts at 1.
        int ubicpPos = 1;
        sb = new StringBuffer();
        Object autoLocateValue = WeatherModel.getInstance().attributes.get("auto_locate");
        // A missing or non-Integer attribute counts as 0, so only an Integer 1 turns on the
        // device-string path.
        int autoLocate = (autoLocateValue == null || !(autoLocateValue instanceof Integer)) ? 0 : ((Integer) autoLocateValue).intValue();
        if (autoLocate != 1) {
            // From here url holds the city name and vkey the county name; the key itself was
            // already appended above.
            url = WeatherModel.getInstance().getAttribute("city_name", "");
            vkey = WeatherModel.getInstance().getAttribute("county_name", "");
        } else {
            String subStr = DeviceStore.getStringValue("UBICpParam");
            if (StringUtils.isEmpty(subStr)) {
                // no located city, fall back to the default city
                ubicpPos = 0;
                sb.append("广州");
            } else {
                // The city is the third ';' segment with any "city:" prefix removed, so
                // "a;b;city:X" gives "X".
                String[] strArray = subStr.split(";");
                // With two or fewer segments nothing is appended and ubicpPos stays 1, so url
                // becomes empty and the request URL ends up null.
                if (strArray.length > 2) {
                    subStr = strArray[2];
                    if (subStr.contains("city:")) {
                        subStr = subStr.substring("city:".length());
                    }
                    if (subStr.length() == 0) {
                        ubicpPos = 0;
                        sb.append("广州");
                    } else {
                        sb.append(subStr);
                    }
                }
            }
            if (ubicpPos == 0) {
                url = WeatherModel.getInstance().getAttribute("city_name", "");
                vkey = WeatherModel.getInstance().getAttribute("county_name", "");
                // With no stored city either, the default city is used without a county.
                if (StringUtils.isEmpty(url)) {
                    url = sb.toString();
                    vkey = null;
                }
            } else {
                url = sb.toString();
                WeatherModel.getInstance().getAttribute("city_name", url);
                WeatherModel.getInstance().getAttribute("county_name", null);
                // A city found on the device is sent without a county.
                vkey = null;
            }
        }
        if (StringUtils.isEmpty(url)) {
            url = null;
        } else {
            this.cityName = url;
            sb2.append('&').append("sel_city").append('=').append(encryptAndEncode(url));
            if (!StringUtils.isEmpty(vkey)) {
                sb2.append('&').append("sel_county").append('=').append(encryptAndEncode(vkey));
            }
            url = sb2.toString();
        }
        setRequestUrl(url);
        setPostMethod(false);
        setRequestType(BusinessIds.WEATHER_NEWS);
    }

    private static String encryptAndEncode(String s) {
        // On an encoding failure the encrypted but unencoded value is returned.
        try {
            s = EncryptHelper.encrypt(s);
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    @Override
    public final byte[] serialize() {
        return null;
    }
}
