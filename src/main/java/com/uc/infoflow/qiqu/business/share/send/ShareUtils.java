/*
 * Static helpers for share requests: parsing a URL's query and fragment into a Bundle, building
 * query strings from a KeyValueStore or from a Bundle's string and string-array values, a log
 * wrapper and a package-installed check. Parsing goes through java.net.URL and URLDecoder.
 * Building goes through URLEncoder, pairing each key and value with "=" and joining the pairs with
 * "&".
 */
package com.uc.infoflow.qiqu.business.share.send;

import android.os.Bundle;

import com.uc.base.system.PackageUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.util.base.log.Log;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Set;

public final class ShareUtils {

    public static final String[] emptyStringArray = new String[0];

    /**
     * Parse a URL query and fragment parameters into a key-value bundle.
     * 
     * @param url the URL to parse
     * @return a dictionary bundle of keys and values
     */
    public static Bundle parseUrl(String url) {
        // hack to prevent MalformedURLException
        url = url.replace("weiboconnect", "http");
        // java.net.URL rejects unknown protocols, which is why every "weiboconnect" in the string
        // is first replaced with "http". Fragment pairs are merged last, so they override query
        // pairs with the same key. A malformed URL is reported and yields an empty bundle.
        try {
            URL u = new URL(url);
            Bundle b = decodeUrl(u.getQuery());
            b.putAll(decodeUrl(u.getRef()));
            return b;
        } catch (MalformedURLException e) {
            ExceptionHandler.processFatalException(e);
        }
        return new Bundle();
    }

    /**
     * 拼接URL请求的参数
     *
     * @param params URL请求的参数(要进行UTF－8编码)
     * @return the String buffer
     */
    public static String buildQueryString(KeyValueStore params) {
        StringBuilder buffStr = new StringBuilder();
        boolean isFirstParam = true;
        // Pairs follow the store's key order and are joined by "&", with none leading. Keys q and
        // lang with values "a b" and "zh" give "q=a+b&lang=zh". Every value must be non-null,
        // because URLEncoder.encode throws on null.
        for (int i = 0; i < params.size(); ++i) {
            if (isFirstParam) {
                isFirstParam = false;
            } else {
                buffStr.append("&");
            }
            // 进行UTF－8编码
            String key = URLEncoder.encode(params.getKeyAt(i));
            String rawKey = (String) params.paramKeys.get(i);
            String value = (String) params.paramMap.get(rawKey);
            buffStr.append(key + "=" + URLEncoder.encode(value));
        }
        return buffStr.toString();
    }

    /**
     * Parse a URL query string into a key-value bundle.
     */
    private static Bundle decodeUrl(String s) {
        // A null string, which URL returns when there is no query or fragment, gives an empty
        // bundle. Repeated keys keep the last value, so "a=1&a=2" yields a=2.
        Bundle params = new Bundle();
        if (s != null) {
            // Each pair is split at its first "=", so "a=b=c" keeps "b=c" and "a=" keeps an empty
            // value. A pair with no "=", such as "flag", is dropped.
            String array[] = s.split("&");
            for (String parameter : array) {
                String v[] = parameter.split("=", 2);
                if (v.length == 2) {
                    params.putString(URLDecoder.decode(v[0]), URLDecoder.decode(v[1]));
                }
            }
        }
        return params;
    }

    /**
     * url encode a bundle
     */
    public static String bundleToQueryString(Bundle parameters) {
        Set<String> keys = parameters.keySet();
        // An empty bundle returns null. A bundle holding only non-string values returns an empty
        // string instead, because those entries are skipped.
        if (keys == null || keys.size() == 0) {
            return null;
        }

        StringBuilder query = new StringBuilder();
        boolean first = true;
        // Pair order follows the bundle's key set, and Bundle guarantees no particular order.
        for (String key : keys) {
            Object parameter = parameters.get(key);
            if (!(parameter instanceof String) && !(parameter instanceof String[])) {
                continue;
            }

            if (parameter instanceof String) {
                String value = (String) parameter;
                if (first)
                    first = false;
                else
                    query.append("&");
                try {
                    query.append(URLEncoder.encode(key, "UTF-8")).append("=")
                            .append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    ExceptionHandler.processSilentException(e);
                }
            } else {
                if (first)
                    first = false;
                else
                    query.append("&");
                query.append(URLEncoder.encode(key)).append("=");
                String[] valueStrs = (String[]) parameter;
                try {
                    // Array elements are joined by a comma that is encoded together with the next
                    // element, so ["x","y"] gives key=x%2Cy. An empty array leaves "key=" with no
                    // value.
                    for (int i = 0; i < valueStrs.length; i++) {
                        String valueStr = valueStrs[i];
                        if (i == 0) {
                            query.append(URLEncoder.encode(valueStr, "UTF-8"));
                        } else {
                            query.append(URLEncoder.encode("," + valueStr, "UTF-8"));
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    ExceptionHandler.processSilentException(e);
                }
            }
        }
        return query.toString();
    }

    public static void logInfo(String msg) {
        Log.i("ShareSend", msg);
    }

    public static boolean isPackageInstalled(String packageName) {
        PackageUtil.getInstance();
        return PackageUtil.isPackageInstalled(packageName);
    }
}
