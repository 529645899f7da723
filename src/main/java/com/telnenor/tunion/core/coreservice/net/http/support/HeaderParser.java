/*
 * Looks headers up by case-insensitive name, because the map keys keep whatever case the server
 * sent. From them it derives the charset parameter of Content-Type and the max-age of
 * Cache-Control. On missing or malformed input both methods return a fallback (ISO-8859-1 or null)
 * instead of throwing.
 */
package com.telnenor.tunion.core.coreservice.net.http.support;

import com.telnenor.tunion.core.coreservice.net.http.NetworkResponse;

import java.util.Iterator;
import java.util.Map;

/**
 * Reads the charset and the cache time of an answer from its headers.
 */
public final class HeaderParser {
    private HeaderParser() {
    }

    private static String header(Map headers, String name) {
        if (headers == null) {
            return null;
        }
        Iterator it = headers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // The first match wins; if a map holds both "content-type" and "Content-Type", the
            // map's iteration order decides which one is read.
            if (entry.getKey() != null && name.equalsIgnoreCase(entry.getKey().toString())) {
                return entry.getValue() == null ? null : entry.getValue().toString();
            }
        }
        return null;
    }

    /** The charset of the Content-Type header, ISO-8859-1 when none is named. */
    public static String parseCharset(Map headers) {
        String contentType = header(headers, "Content-Type");
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                // A limit of 2 keeps any further '=' inside the value; for "text/html;
                // charset=utf-8" the second part yields the pair ["charset", "utf-8"].
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return "ISO-8859-1";
    }

    /** The max-age (seconds) of Cache-Control, or null; the SDK keeps no answer cache. */
    public static Object parseCacheHeaders(NetworkResponse response) {
        String control = header(response == null ? null : response.headers, "Cache-Control");
        if (control == null) {
            return null;
        }
        for (String part : control.split(",")) {
            String token = part.trim();
            if (token.startsWith("max-age=")) {
                try {
                    // For "public, max-age=600" the token "max-age=600" gives 600, while a
                    // non-number such as "max-age=abc" gives null.
                    return Long.valueOf(token.substring(8));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
