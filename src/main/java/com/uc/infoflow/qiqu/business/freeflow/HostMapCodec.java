/*
 * Converts between host-mapping data and text: two readers take a JSON reply, and a codec pair
 * turns a String-to-String map into a URL-encoded "key=value;key=value" line and back. The JSON
 * readers accept a reply only when its return code is "000000". They report any exception through
 * ExceptionHandler and then return a sentinel (-1 or null) instead of throwing. encodeMap and
 * parseQuery are inverses, so a map written by the first and read by the second gives back the
 * same entries.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HostMapCodec {

    /**
     * Returns the "state" integer only when "ReturnCode" equals "000000", and -1 for any other
     * code. Malformed JSON or a missing key is reported and also gives -1, so the caller sees no
     * difference between a refused reply and a broken one.
     */
    public static int parseState(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if ("000000".equals(jsonObject.getString("ReturnCode"))) {
                return jsonObject.getInt("state");
            }
            return -1;
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
            return -1;
        }
    }

    /**
     * Builds a map from each "AppDomainName" in the "Proxy" array to its "DomainName". If a name
     * repeats, the later entry overwrites the earlier one. An empty array gives an empty map. A
     * code other than "000000", or any parse error, gives null.
     */
    public static Map parseProxyMap(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (!"000000".equals(jsonObject.getString("returnCode"))) {
                return null;
            }
            HashMap hashMap = new HashMap();
            JSONArray jsonArray = jsonObject.getJSONArray("Proxy");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject proxyObject = jsonArray.getJSONObject(i);
                hashMap.put(proxyObject.getString("AppDomainName"), proxyObject.getString("DomainName"));
            }
            return hashMap;
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
            return null;
        }
    }

    /**
     * Keys and values are URL-encoded, so a ';' or '=' inside them becomes %3B or %3D and cannot
     * break the separators. For example, {a: "x=y"} becomes "a=x%3Dy". Entries follow the map's
     * iteration order. A null or empty map gives "". Keys and values must be Strings, because the
     * cast's ClassCastException is not caught here.
     */
    public static String encodeMap(Map map) {
        StringBuilder sb = new StringBuilder();
        if (map != null && !map.isEmpty()) {
            try {
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    // A ';' goes in front of every pair except the first, so the result has no
                    // leading or trailing separator.
                    if (sb.length() > 0) {
                        sb.append(";");
                    }
                    String encodedKey = URLEncoder.encode(key, "utf-8");
                    String encodedValue = URLEncoder.encode(value, "utf-8");
                    sb.append(encodedKey);
                    sb.append("=");
                    sb.append(encodedValue);
                }
            } catch (UnsupportedEncodingException e) {
                ExceptionHandler.processFatalException(e);
                return null;
            }
        }
        return sb.toString();
    }

    /**
     * Reverses encodeMap: it splits on ';', then on '=', and URL-decodes both sides, which also
     * turns '+' into a space. For example, "a=1;b%3Dc=2" gives {a: "1", "b=c": "2"}. Pieces that
     * do not split into exactly two parts are skipped. An empty line gives an empty map, and only
     * a decoding failure gives null.
     */
    public static Map parseQuery(String line) {
        HashMap hashMap = new HashMap();
        try {
            if (StringUtils.isNotEmpty(line)) {
                String[] pairs = StringUtils.splitAndTrim(line, ";");
                if (pairs != null && pairs.length > 0) {
                    for (String pair : pairs) {
                        String[] keyValue = StringUtils.split(pair, "=");
                        if (keyValue != null && keyValue.length == 2) {
                            String rawKey = keyValue[0];
                            String rawValue = keyValue[1];
                            String key = URLDecoder.decode(rawKey, "utf-8");
                            String value = URLDecoder.decode(rawValue, "utf-8");
                            hashMap.put(key, value);
                        }
                    }
                }
            }
            return hashMap;
        } catch (UnsupportedEncodingException e) {
            ExceptionHandler.processFatalException(e);
            return null;
        }
    }
}
