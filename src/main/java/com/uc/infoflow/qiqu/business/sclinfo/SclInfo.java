/*
 * Parses the "sclinfo=" value of a URL into kind, timestamp, extraInfo and flag, keeping the part
 * before it as urlPrefix and the decoded value as rawSclInfo. Every field is reset to its default
 * first and any exception is swallowed, so fields parsed before a failure keep their values and
 * the rest stay at defaults.
 */
package com.uc.infoflow.qiqu.business.sclinfo;

import com.uc.base.util.string.StringUtils;
import com.uc.model.DeviceStore;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class SclInfo {
    public String extraInfo;
    public boolean flag = true;
    public int kind = -1;
    public String rawSclInfo;
    public long timestamp;
    public String urlPrefix;

    public SclInfo(String url) {
        parseSclInfo(url);
    }

    private void parseSclInfo(String url) {
        try {
            rawSclInfo = "";
            timestamp = -1;
            flag = true;
            kind = -1;
            extraInfo = "";
            urlPrefix = "";
            if (url.contains("sclinfo=")) {
                // The value is "kind:timestamp:extraInfo:flag", URL-encoded
                String data = url.substring(url.indexOf("sclinfo=") + "sclinfo=".length());
                // Everything after "sclinfo=" is taken, later parameters included. For
                // "p?sclinfo=2%3A50%3Axy%3A1": data "2:50:xy:1", kind 2, timestamp 50, extraInfo
                // "xy", flag true, urlPrefix "p?".
                data = URLDecoder.decode(data, "utf-8");
                String[] split = StringUtils.split(data, ":");
                rawSclInfo = "sclinfo=" + data;
                urlPrefix = url.substring(0, url.indexOf("sclinfo="));
                if (split != null) {
                    for (int i = 0; i < split.length; i++) {
                        // Empty segments keep the default; a non-numeric kind or timestamp throws,
                        // is caught, and ends the loop.
                        if (!StringUtils.isEmpty(split[i])) {
                            if (i == 0) {
                                kind = Integer.parseInt(split[i]);
                            }
                            if (i == 1) {
                                timestamp = Long.parseLong(split[i]);
                            }
                            if (i == 2) {
                                extraInfo = split[i];
                                // extraInfo is also saved, URL-encoded again, under a fixed
                                // DeviceStore key.
                                DeviceStore.setStringValue("148D83E6A50C803971B6C5915C21FB5D", URLEncoder.encode(extraInfo, "utf-8"));
                            }
                            if (i == 3) {
                                flag = split[i].equals("1");
                            }
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
        } catch (Exception e) {
        }
    }
}
