/*
 * GET request whose whole URL is built once in the constructor. getUrl picks city and district
 * from push parameters by one of three routes, encrypts and URL-encodes them, then adds the date
 * and an MD5 check code of date plus vkey. The chosen city, or a fixed default, stays in the city
 * field so the response callback can label the result.
 */
package com.uc.base.push.business;

import android.text.TextUtils;

import com.uc.base.push.PushParamModel;
import com.uc.base.secure.EncryptHelper;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.M8EncryptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.business.BaseBusinessRequest;
import com.uc.business.BusinessIds;
import com.uc.infoflow.qiqu.business.weather.model.WeatherSettings;
import com.uc.util.base.endecode.EndecodeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 天气数据请求
 */
public final class WeatherRequest extends BaseBusinessRequest
{
    /**
     * 当前请求对应的城市
     */
    String city;

    public WeatherRequest() {
        // The URL, with its date and location, is fixed at construction; a request reused on a
        // later day keeps the old date and vcode.
        setRequestUrl(getUrl());
        setPostMethod(false);
        setRequestType(BusinessIds.BUSINESS_TYPE_7);
    }

    /**
     * Null body, consistent with setPostMethod(false).
     */
    @Override
    public byte[] serialize() {
        // 天气请求没内容
        return null;
    }

    private String getUrl() {
        String cityName = "";
        String districtName = "";

        try {
            // A missing flag defaults to true, selecting the stored, encrypted location route.
            if (PushParamModel.getBoolean("7CA8650BAD6327DA1D068C8AFDEA0088", true)) {
                cityName = PushParamModel.getString("e525c34fa4184d5629f854c866407dc8", "");

                if (!TextUtils.isEmpty(cityName)) {
                    cityName = decryptValue(cityName);
                }

                // decryptValue returns null on failure, so a stored city that cannot be decrypted
                // falls through to parsing UBICpParam.
                if (!TextUtils.isEmpty(cityName)) {
                    districtName = PushParamModel.getString("c3e0cecf7555c78b91e14f155970ad09", "");

                    if (!TextUtils.isEmpty(districtName)) {
                        districtName = decryptValue(districtName);
                    }
                } else {
                    String from = PushParamModel.getString("UBICpParam");
                    String to = null;
                    if (StringUtils.isEmpty(from)) {
                        to = "广州";
                    } else {
                        // Example: "a;b;city:X" gives froms[2] "city:X" and then "X". With fewer
                        // than three fields, to stays null, leaving cityName null.
                        String[] froms = from.split(";");
                        if (froms.length > 2) {
                            to = froms[2];
                            String split = "city:";
                            if (to.contains(split)) {
                                to = to.substring(split.length());
                            }
                            if (to.length() == 0) {
                                to = "广州";
                            }
                        }
                    }

                    cityName = to;
                    districtName = "";
                }
            } else {
                // All five settings are filled, but only the city and district names feed the URL.
                WeatherSettings settings = new WeatherSettings();
                settings.provinceName = PushParamModel.getString("419B98B8CF875CD2A52451A988099466");
                settings.cityName = PushParamModel.getString("DB913E5DBF53B06630D37DCE86D3C31C");
                settings.districtName = PushParamModel.getString("63D965DAD8D8748A52B1408CBE85A78A");
                settings.lastLocation = PushParamModel.getString("F873BC01FF99483049FF4853FE60E9DC");
                settings.lastUpdate = PushParamModel.getString("0B927AA406CBA8BA03DF96A6D146BB4F");
                cityName = settings.cityName;
                districtName = settings.districtName;
            }
        } catch (Throwable th) {
            // Exceptions are reported and both names keep whatever was assigned before the
            // failure.
            ExceptionHandler.processFatalException(th);
        }

        // Only this.city gets the default; the URL below uses cityName as is, so a null or empty
        // city is sent as an empty sel_city.
        this.city = cityName;
        if (TextUtils.isEmpty(this.city)) {
            this.city = "广州";
        }

        StringBuilder sb = new StringBuilder("http://forecast.example/v2/get_weather_express.php?v=2&uc_param_str=dnvebipf");
        appendParam(sb, "sel_city", encodeValue(cityName));
        appendParam(sb, "sel_county", encodeValue(districtName));

        // The date uses the device's default time zone, and vcode is the lowercased MD5 of that
        // date string followed by vkey.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(new Date(System.currentTimeMillis()));
        String vkey = "VKEY_PLACEHOLDER";
        String vcode = EndecodeUtil.MD5((date + vkey).getBytes());

        // 将vcode的字符全部转为小写字母
        if (vcode != null) {
            vcode = vcode.toLowerCase();
        }

        appendParam(sb, "vkey", vkey);
        appendParam(sb, "date", date);
        appendParam(sb, "vcode", vcode);

        return sb.toString();
    }

    /**
     * Null or empty values still emit the parameter, with an empty value.
     */
    private static void appendParam(StringBuilder sb, String param, String value) {
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        sb.append("&").append(param).append("=").append(value);
    }

    /**
     * Encrypts first, then URL-encodes the ciphertext as UTF-8; null input or an encoding failure
     * yields an empty string.
     */
    private static String encodeValue(String str) {
        String encoded = "";
        if (str != null) {
            try {
                encoded = URLEncoder.encode(EncryptHelper.encrypt(str), "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return encoded;
    }

    /**
     * Reverses stored values: Base64 decode, M8 decode with the common key, then UTF-8 text;
     * returns null on null input or any failure.
     */
    private static String decryptValue(String key) {
        if (key != null) {
            try {
                byte[] data = EndecodeUtil.base64Decode(key);
                data = M8EncryptionHandler.m8Decode(data, M8EncryptionHandler.COMMON_M8_KEY);
                if (data != null) {
                    return new String(data, "UTF-8");
                }
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }
        return null;
    }
}
