/*
 * Sends one statistics event per call to record as an HTTP request whose data travels in the URL
 * query string. record captures the current TrackerConfig and, when it is enabled, posts a
 * background task. That task gathers device and app details from VersionUtils, overlays the
 * caller's entries, turns the map into a URL with TrackerConfig.buildUrl and passes it to
 * HttpClient2. Nothing is returned to the caller, and the response code is only logged when debug
 * logging is on.
 */
package com.uc.channelsdk.base.business.stat;

import android.content.Context;

import com.uc.channelsdk.base.BaseConfig;
import com.uc.channelsdk.base.net.HttpClient2;
import com.uc.channelsdk.base.net.HttpRequest2;
import com.uc.channelsdk.base.net.HttpResponse2;
import com.uc.channelsdk.base.task.TaskScheduler;
import com.uc.channelsdk.base.util.LogUtils;
import com.uc.channelsdk.base.util.StringUtils2;
import com.uc.channelsdk.base.util.VersionUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class StatsReporter {

    /**
     * Holds the settings that record reads. Only StatsReporter can create it, but its fields are
     * public and can be changed after creation.
     */
    public static final class TrackerConfig {
        public String appKey;
        public Context context;

        public boolean enabled = true;

        private TrackerConfig() {
        }

        /**
         * 根据传入的统计点和统计参数，生成统计url
         */
        static String buildUrl(String statName, String statTime, HashMap<String, String> params) {
            StringBuilder sb = new StringBuilder(BaseConfig.statUrl);
            sb.append("?st_name=").append(statName);
            sb.append("&st_tm=").append(statTime);
            // Parameters are appended in HashMap iteration order, not in the order they were put.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Blank or null entries are dropped. A detail that could not be read, such as a
                // null IMEI without phone-state permission or an empty MAC, therefore leaves no
                // key in the URL.
                if (StringUtils2.isEmpty(key) || StringUtils2.isEmpty(value)) {
                    continue;
                }

                String v = "";
                try {
                    // Values are form-encoded, so "a b&c" becomes "a+b%26c". If encoding fails,
                    // the key is still written with an empty value.
                    v = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    LogUtils.errorWithThrowable("EventHelper", "generateUrl failed.", e);
                }
                sb.append("&").append(key).append("=").append(v);
            }
            return sb.toString();
        }
    }

    public TrackerConfig config = new TrackerConfig();

    public final void record(final String stat_name, final HashMap<String, String> log) {

        // Captured once, so the task uses the config object in place at call time even if the
        // field is replaced before the task runs.
        final TrackerConfig config = this.config;

        if (config.enabled) {
            TaskScheduler.post(3, new Runnable() {
                @Override
                public final void run() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("app_key", config.appKey);
                    params.put("and_id", VersionUtils.getAndroidId(config.context));
                    params.put("imei", VersionUtils.getImei(config.context));
                    params.put("mac", VersionUtils.getMacAddress());
                    params.put("os_ver", String.valueOf(VersionUtils.getSdkInt()));
                    params.put("pkg_nm", VersionUtils.getPackageName(config.context));
                    params.put("pkg_ver_nm", VersionUtils.getVersionName(config.context));
                    params.put("bd", VersionUtils.getManufacturer());
                    params.put("ml", VersionUtils.getModel());
                    params.put("sdk_type", "android");
                    params.put("sdk_ver", "1.0.3");
                    // Added last, so a caller key such as app_key replaces the default value of
                    // the same name.
                    params.putAll(log);
                    // The fixed "ad_sdk" goes into st_name and the caller's stat_name into st_tm:
                    // record("click", m) yields "...?st_name=ad_sdk&st_tm=click&...".
                    String url = TrackerConfig.buildUrl("ad_sdk", stat_name, params);
                    HttpRequest2 req = new HttpRequest2(url, 0);
                    req.retryCount = 0;

                    LogUtils.debug("EventHelper", "stat request url:" + url);

                    HttpResponse2 response = HttpClient2.execute(req);

                    if (response != null) {
                        LogUtils.debug("EventHelper", "stat response code:" + response.code);
                    } else {
                        LogUtils.debug("EventHelper", "Can't get response from server");
                    }
                }
            });
        }
    }
}
