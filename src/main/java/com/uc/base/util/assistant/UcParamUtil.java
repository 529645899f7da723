package com.uc.base.util.assistant;

import android.os.Build;

import com.uc.base.system.NetworkUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.model.DeviceStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Fills the client parameters a URL asks for. A URL names them in its "uc_param_str" query value
 * as two-letter codes (dn, fr, ve, nt ...); each code is appended as its own query parameter with
 * the device's value, and can be removed again before the URL is shown or stored.
 */
public final class UcParamUtil {

    public static final String PARAM_KEY = "uc_param_str";

    /** Codes whose values come from the device store, by store key. */
    private static final Map<String, String> STORE_KEYS = new LinkedHashMap<String, String>();

    static {
        STORE_KEYS.put("dn", "UBIDn");
        STORE_KEYS.put("sn", "UBISn");
        STORE_KEYS.put("ut", "UBIUtdId");
        STORE_KEYS.put("cp", "UBICpParam");
        STORE_KEYS.put("ai", "UBIAid");
        STORE_KEYS.put("la", "UBISiLang");
        STORE_KEYS.put("ve", "UBISiVersion");
        STORE_KEYS.put("sv", "UBISiSubVersion");
        STORE_KEYS.put("pf", "UBISiPlatform");
        STORE_KEYS.put("bi", "UBISiBrandId");
        STORE_KEYS.put("gi", "UBIMiGi");
        STORE_KEYS.put("li", "UBIMiLi");
        STORE_KEYS.put("ei", "UBIMiImei");
        STORE_KEYS.put("si", "UBIMiImsi");
    }

    private UcParamUtil() {
    }

    /** The value of one parameter code; unknown codes give "". */
    static String valueOf(String code) {
        String key = STORE_KEYS.get(code);
        if (key != null) {
            String v = DeviceStore.getStringValue(key);
            return v == null ? "" : v;
        }
        if ("fr".equals(code)) {
            return "android";
        }
        if ("pr".equals(code)) {
            return AppContextHolder.getApplicationContext() == null ? ""
                    : AppContextHolder.getPackageName();
        }
        if ("mi".equals(code)) {
            return Build.MODEL;
        }
        if ("nt".equals(code)) {
            return String.valueOf(NetworkUtil.getNetworkType());
        }
        if ("nw".equals(code)) {
            return NetworkUtil.getNetworkTypeName();
        }
        if ("ss".equals(code)) {
            return HardwareUtil.screenWidth + "x" + HardwareUtil.screenHeight;
        }
        return "";
    }

    public static boolean isContainsUcParam(String url) {
        return url != null && url.contains(PARAM_KEY + "=");
    }

    private static String codesOf(String url) {
        int start = url.indexOf(PARAM_KEY + "=");
        if (start < 0) {
            return null;
        }
        start += PARAM_KEY.length() + 1;
        int end = start;
        while (end < url.length() && url.charAt(end) != '&' && url.charAt(end) != '#') {
            end++;
        }
        return url.substring(start, end);
    }

    /** The URL with each code of its uc_param_str appended as code=value. */
    public static String generateUcParamFromUrl(String url) {
        if (url == null || !isContainsUcParam(url)) {
            return url;
        }
        String codes = codesOf(url);
        String fragment = "";
        int hash = url.indexOf('#');
        String base = url;
        if (hash >= 0) {
            fragment = url.substring(hash);
            base = url.substring(0, hash);
        }
        StringBuilder sb = new StringBuilder(base);
        for (int i = 0; i + 1 < codes.length(); i += 2) {
            String code = codes.substring(i, i + 2);
            if (base.contains("&" + code + "=") || base.contains("?" + code + "=")) {
                continue;
            }
            sb.append('&').append(code).append('=').append(encode(valueOf(code)));
        }
        return sb.append(fragment).toString();
    }

    /** The same as {@link #generateUcParamFromUrl}: the URL after client parameter processing. */
    public static String getUrlAfterCpp(String url) {
        return generateUcParamFromUrl(url);
    }

    /** Removes the parameters that uc_param_str asked for (the uc_param_str itself stays). */
    public static String deleteUcParamFromUrl(String url, boolean isHttps) {
        if (url == null || !isContainsUcParam(url)) {
            return url;
        }
        String codes = codesOf(url);
        String result = url;
        for (int i = 0; i + 1 < codes.length(); i += 2) {
            String code = codes.substring(i, i + 2);
            result = result.replaceAll(Pattern.quote("&" + code + "=") + "[^&#]*", "");
        }
        return result;
    }

    /** The values of the codes as a JSON object (code: value). */
    public static JSONObject getUCParameterForJSON(String codes, String url) {
        JSONObject json = new JSONObject();
        if (codes == null) {
            return json;
        }
        for (int i = 0; i + 1 < codes.length(); i += 2) {
            String code = codes.substring(i, i + 2);
            try {
                json.put(code, valueOf(code));
            } catch (JSONException e) {
                // a string value always fits
            }
        }
        return json;
    }

    /** The web core reads the parameters through this class on each load; nothing to push. */
    public static void setUCParamSetting() {
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }
}
