/*
 * Answers connectivity questions through Android's ConnectivityManager, reached via the context
 * held by NetworkConfig.AppRuntime. Each query returns the matching field of a held NetworkState
 * when one is set, and otherwise computes the answer live. getActiveNetworkInfo picks the network,
 * getNetworkName names it, and getNetworkType turns the name and proxy settings into the numeric
 * code that ArticleConverter.refreshNetworkType checks.
 */
package com.uc.application.infoflow.model.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

import com.uc.application.infoflow.model.network.base.NetworkConfig;

public class NetworkUtil {
    private static NetworkState state = null;

    /**
     * Connected means a NetworkInfo was found and it reports isConnected.
     */
    public static boolean isConnected2() {
        if (state != null) {
            synchronized (NetworkUtil.class) {
                if (state != null) {
                    return state.connected;
                }
            }
        }
        NetworkInfo ni = getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Returns false without a context or when the lookup throws. From API 11 the host comes from
     * the http.proxyHost system property, before that from android.net.Proxy; a host found by
     * either path means a proxy.
     */
    private static boolean hasProxy() {
        Object obj = null;
        if (NetworkConfig.AppRuntime.getInstance().getApiConfig().getContext() == null) {
            return false;
        }
        boolean res = false;
        try {
            String proxy;
            if (Build.VERSION.SDK_INT >= 11) {
                proxy = System.getProperty("http.proxyHost");
            } else {
                Context context = NetworkConfig.AppRuntime.getInstance().getApiConfig().getContext();
                if (context == null) {
                    proxy = null;
                } else {
                    String host = Proxy.getHost(context);
                    if (isWifiType() && host != null && host.indexOf("10.0.0") != -1) {
                        host = "";
                    }
                    proxy = host;
                }
            }
            if (proxy != null) {
                obj = 1;
            }
            if (obj != null) {
                res = true;
            }
        } catch (Exception e) {
        }
        return res;
    }

    public static boolean isWifi() {
        return isWifiType();
    }

    private static boolean isWifiType() {
        if (state != null) {
            synchronized (NetworkUtil.class) {
                if (state != null) {
                    return state.wifi;
                }
            }
        }
        return "wifi".equals(getNetworkName());
    }

    /**
     * Prefers the active network. When it is missing or not connected, returns the first connected
     * entry of getAllNetworkInfo, or else the active one as found, possibly null. An exception
     * returns whatever active network had already been read.
     */
    private static NetworkInfo getActiveNetworkInfo() {
        if (state != null) {
            synchronized (NetworkUtil.class) {
                if (state != null) {
                    return state.networkInfo;
                }
            }
        }
        NetworkInfo ni = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) NetworkConfig.AppRuntime.getInstance().getApiConfig().getContext().getSystemService("connectivity");
            if (cm == null) {
                return null;
            }
            ni = cm.getActiveNetworkInfo();
            if (ni == null || !ni.isConnected()) {
                NetworkInfo[] nis = cm.getAllNetworkInfo();
                if (nis != null) {
                    for (int i = 0; i < nis.length; i++) {
                        if (nis[i] != null && nis[i].isConnected()) {
                            return nis[i];
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return ni;
    }

    /**
     * Codes: 99 when the name is "-1" or "0", 2 for wifi, 0 for a non-wifi network behind a proxy,
     * and 1 otherwise.
     */
    public static int getNetworkType() {
        if (state != null) {
            synchronized (NetworkUtil.class) {
                if (state != null) {
                    return state.networkType;
                }
            }
        }
        String name = getNetworkName();
        if ("-1".equals(name) || "0".equals(name)) {
            return 99;
        }
        if ("wifi".equalsIgnoreCase(name)) {
            return 2;
        }
        if (hasProxy()) {
            return 0;
        }
        return 1;
    }

    /**
     * Type 1 (TYPE_WIFI) gives "wifi". Type 0 (TYPE_MOBILE) matches the lowercased extra info
     * against known APN substrings in the listed order, falling back to that text or "unknown".
     * Any other type is reported as "wifi".
     */
    private static String getNetworkName() {
        if (state != null) {
            synchronized (NetworkUtil.class) {
                if (state != null) {
                    return state.networkName;
                }
            }
        }
        NetworkInfo ni = getActiveNetworkInfo();
        if (ni == null) {
            return "no_network";
        }
        String name = "unknown";
        int type = ni.getType();
        if (ni.getType() == 1) {
            return "wifi";
        }
        if (ni.getExtraInfo() != null) {
            name = ni.getExtraInfo().toLowerCase();
        }
        if (type == 0) {
            // Example: extra info "CMWAP" lowercases to "cmwap" and returns "cmwap"; each wap name
            // is checked before the matching net name.
            if (name.contains("cmwap")) {
                return "cmwap";
            }
            if (name.contains("cmnet")) {
                return "cmnet";
            }
            if (name.contains("uniwap")) {
                return "uniwap";
            }
            if (name.contains("uninet")) {
                return "uninet";
            }
            if (name.contains("3gwap")) {
                return "3gwap";
            }
            if (name.contains("3gnet")) {
                return "3gnet";
            }
            if (name.contains("ctwap")) {
                return "ctwap";
            }
            if (name.contains("ctnet")) {
                return "ctnet";
            }
            return name;
        } else {
            return "wifi";
        }
    }

    /**
     * A snapshot of every answer the class gives, read under the class lock when set.
     */
    public static final class NetworkState {
        public boolean connected;
        public int networkType;
        public NetworkInfo networkInfo;
        public String networkName;
        public boolean wifi;
    }
}
