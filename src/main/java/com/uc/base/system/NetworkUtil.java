package com.uc.base.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.uc.base.system.context.AppContextHolder;

/**
 * Answers the app's questions about the network: connected or not, Wi-Fi or mobile, the APN and
 * its proxy, the mobile generation, and simple URL clean-up. While the network receiver publishes
 * a change it sets a snapshot, and the answers come from that snapshot.
 *
 * <p>Network types: -1 no network, 0 mobile through a WAP proxy, 1 mobile direct, 2 Wi-Fi,
 * 99 any other connection.</p>
 */
public final class NetworkUtil {

    public static final int TYPE_NONE = -1;
    public static final int TYPE_WAP = 0;
    public static final int TYPE_NET = 1;
    public static final int TYPE_WIFI = 2;
    public static final int TYPE_OTHER = 99;

    /** Mobile generations for {@link #getNetworkClass()}. */
    public static final int CLASS_UNKNOWN = 0;
    public static final int CLASS_2G = 2;
    public static final int CLASS_3G = 3;
    public static final int CLASS_4G = 4;
    public static final int CLASS_5G = 5;

    /** The state of the network at one change, as the receiver collected it. */
    public static final class NetworkSnapshot {
        public NetworkInfo activeNetworkInfo;
        public boolean isConnected;
        public int networkType = TYPE_NONE;
        public String operatorName;
        public String accessPoint;
        public String proxyAddress;
        public int networkClass;
    }

    private static volatile NetworkSnapshot sSnapshot;

    private NetworkUtil() {
    }

    public static void setSnapshot(NetworkSnapshot snapshot) {
        sSnapshot = snapshot;
    }

    private static Context context() {
        return AppContextHolder.getApplicationContext();
    }

    public static NetworkInfo getActiveNetworkInfo() {
        NetworkSnapshot snapshot = sSnapshot;
        if (snapshot != null) {
            return snapshot.activeNetworkInfo;
        }
        Context context = context();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** Whether the connectivity service can be asked at all. */
    public static boolean isReady() {
        Context context = context();
        return context != null && context.getSystemService(Context.CONNECTIVITY_SERVICE) != null;
    }

    public static boolean isNetworkConnected() {
        NetworkSnapshot snapshot = sSnapshot;
        if (snapshot != null) {
            return snapshot.isConnected;
        }
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isNetworkConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean isEnabled() {
        return isNetworkConnected();
    }

    /** See the class comment for the values. */
    public static int getNetworkType() {
        NetworkSnapshot snapshot = sSnapshot;
        if (snapshot != null) {
            return snapshot.networkType;
        }
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String apn = lower(info.getExtraInfo());
            if (apn.contains("wap") || (getProxyAddress() != null && !apn.contains("net"))) {
                return TYPE_WAP;
            }
            return TYPE_NET;
        }
        return TYPE_OTHER;
    }

    public static boolean isWifi() {
        return isNetworkConnected() && getNetworkType() == TYPE_WIFI;
    }

    public static boolean isWifiNetwork() {
        return isWifi();
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    public static boolean isMobileNetwork() {
        int type = getNetworkType();
        return type == TYPE_WAP || type == TYPE_NET;
    }

    /** The mobile generation of the active connection (CLASS_*); Wi-Fi gives CLASS_UNKNOWN. */
    public static int getNetworkClass() {
        NetworkSnapshot snapshot = sSnapshot;
        if (snapshot != null) {
            return snapshot.networkClass;
        }
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return CLASS_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return CLASS_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return CLASS_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return CLASS_5G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return CLASS_UNKNOWN;
            default:
                return CLASS_3G;
        }
    }

    /** "wifi", "2g", "3g", "4g", "5g", "mobile" or "none". */
    public static String getNetworkTypeName() {
        if (!isNetworkConnected()) {
            return "none";
        }
        if (isWifi()) {
            return "wifi";
        }
        int networkClass = getNetworkClass();
        return networkClass == CLASS_UNKNOWN ? "mobile" : networkClass + "g";
    }

    public static boolean is3G() {
        return isMobileNetwork() && getNetworkClass() == CLASS_3G;
    }

    public static boolean isLowSpeedNetwork() {
        return isMobileNetwork() && getNetworkClass() == CLASS_2G;
    }

    public static boolean isFastNetwork() {
        return isWifi() || getNetworkClass() >= CLASS_4G;
    }

    /** Metered Wi-Fi (a phone hotspot and the like). */
    public static boolean isLimitedNetwork() {
        Context context = context();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.isActiveNetworkMetered();
    }

    public static boolean shouldReduceImageSize() {
        return !isWifi();
    }

    public static boolean isPreloadAllowed() {
        return isWifi();
    }

    public static boolean isLentpSupported() {
        return isNetworkConnected();
    }

    /** Wi-Fi is the default network type for the platform features. */
    public static boolean isDefaultNetworkType() {
        return isWifi();
    }

    /** Fast mobile networks are the extra type. */
    public static boolean isExtraNetworkType() {
        return isMobileNetwork() && getNetworkClass() >= CLASS_4G;
    }

    public static boolean isPrimaryNetworkType() {
        return isDefaultNetworkType();
    }

    public static boolean isSecondaryNetworkType() {
        return isExtraNetworkType();
    }

    /** "high" on Wi-Fi or fast mobile, else "low"; the image quality the pages ask for. */
    public static String getDeviceLevel() {
        return isFastNetwork() ? "high" : "low";
    }

    /** A short JSON summary of the network for the pages. */
    public static String getNetworkInfo() {
        return "{\"connected\":" + isNetworkConnected() + ",\"type\":\"" + getNetworkTypeName()
                + "\",\"apn\":\"" + getApn() + "\"}";
    }

    // ---- APN and proxy ----

    public static String getApn() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return lower(info.getExtraInfo());
    }

    public static String getApnName() {
        return getApn();
    }

    public static String getAccessPoint() {
        NetworkSnapshot snapshot = sSnapshot;
        if (snapshot != null) {
            return snapshot.accessPoint;
        }
        return getApn();
    }

    /** The access point type as a number: the network type above. */
    public static int getAccessPointType() {
        return getNetworkType();
    }

    public static int getApnType() {
        return getNetworkType();
    }

    /** Re-reads the APN; the answers above always read it live. */
    public static void refreshApn() {
        getApn();
    }

    /** host:port of the system proxy, or null without one. */
    public static String getProxyAddress() {
        NetworkSnapshot snapshot = sSnapshot;
        if (snapshot != null) {
            return snapshot.proxyAddress;
        }
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (host == null || host.length() == 0) {
            host = Proxy.getDefaultHost();
            if ((port == null || port.length() == 0) && Proxy.getDefaultPort() > 0) {
                port = String.valueOf(Proxy.getDefaultPort());
            }
        }
        if (host == null || host.length() == 0) {
            return null;
        }
        return host + ":" + (port != null && port.length() > 0 ? port : "80");
    }

    public static String getWifiSsid() {
        WifiInfo info = wifiInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public static String getWifiBssid() {
        WifiInfo info = wifiInfo();
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    private static WifiInfo wifiInfo() {
        Context context = context();
        if (context == null) {
            return null;
        }
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            return wm == null ? null : wm.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    // ---- URLs ----

    /** Gives a scheme to a URL that has none ("//host" or "host/path" become http). */
    public static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        if (trimmed.length() == 0 || trimmed.contains("://") || trimmed.startsWith("data:")
                || trimmed.startsWith("javascript:") || trimmed.startsWith("file:")
                || trimmed.startsWith("content:")) {
            return trimmed;
        }
        if (trimmed.startsWith("//")) {
            return "http:" + trimmed;
        }
        return "http://" + trimmed;
    }

    public static String normalizeUrl(String url) {
        return formatUrl(url);
    }

    public static String adjustUrl(String url) {
        return formatUrl(url);
    }

    public static String processUrl(String url) {
        return formatUrl(url);
    }

    public static String resolveUrl(String url) {
        return formatUrl(url);
    }

    /** The carrier free-data form of a URL; without a free-data plan it is the URL itself. */
    public static String convertToFreeUrl(String url) {
        return url;
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase();
    }
}
