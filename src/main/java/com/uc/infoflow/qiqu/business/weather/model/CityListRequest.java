/*
 * Builds a GET request whose URL asks for the area list under the stored country, province and
 * city names. The base URL and key come from config, with built-in fallbacks. The query carries
 * the key, today's date, an MD5 check code and the three URL-encoded names.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.string.StringUtils;
import com.uc.business.BaseBusinessRequest;
import com.uc.business.ConfigHelper;
import com.uc.business.BusinessIds;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

public final class CityListRequest extends BaseBusinessRequest {
    @Override
    public final byte[] serialize() {
        // No body is produced; every parameter travels in the URL of this non-POST request.
        return null;
    }

    public CityListRequest() {
        String url = ConfigHelper.getValue("weather_city");
        if (StringUtils.isEmpty(url)) {
            url = "http://weather-area.example/get_area.php";
        }
        String vkey = ConfigHelper.getValue("weather_2");
        if (StringUtils.isEmpty(vkey)) {
            vkey = "YOUR_WEATHER_VKEY";
        }
        String nation_name = WeatherModel.getInstance().getAttribute("country_name", "");
        String province_name = WeatherModel.getInstance().getAttribute("province_name", "");
        String city_name = WeatherModel.getInstance().getAttribute("city_name", "");
        // If any of the three stored names is empty, no query is built and the request is given a
        // null URL.
        if (StringUtils.isEmpty(nation_name) || StringUtils.isEmpty(province_name) || StringUtils.isEmpty(city_name)) {
            url = null;
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append(url).append('?').append("vkey").append('=').append(vkey);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(1);
            // Calendar months are zero-based, so one is added; the format then pads month 3 and
            // day 7 to "03" and "07".
            int month = calendar.get(2) + 1;
            int day = calendar.get(5);
            String curtime = String.format("%4d-%02d-%02d", new Object[]{Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day)});
            // vcode is the MD5 of the date followed by the vkey
            StringBuffer vcode = new StringBuffer();
            vcode.append(curtime).append(vkey);
            sb.append('&').append("date").append('=').append(curtime).append('&').append("vcode").append('=').append(Md5Utils.getMD5(vcode.toString())).append('&').append("sel_nation").append('=').append(urlEncode(nation_name)).append('&').append("sel_pro").append('=').append(urlEncode(province_name)).append('&').append("sel_city").append('=').append(urlEncode(city_name));
            url = sb.toString();
        }
        setRequestUrl(url);
        setPostMethod(false);
        setRequestType(BusinessIds.CITY_LIST);
    }

    private static String urlEncode(String s) {
        // UTF-8 is always supported by the platform, so this catch should not fire; if it did, the
        // name would be sent unencoded.
        try {
            s = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return s;
    }
}
