/*
 * Classifies the device's current network through the static context, which must be assigned
 * before use. While context is null the methods report no network, no proxy and no direct link.
 * getNetworkType and getNetworkTypeCode pick a connection through getActiveNetworkInfo and sort it
 * by type and lowercased APN name. Both treat a wap APN, or a system proxy with no net APN, as a
 * gateway network. proxyHost and proxyPort cache the system proxy and are refreshed on each read.
 */
package com.uc.infoflow.qiqu.base.download.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

public final class NetworkUtils
{
    static final String[] hotspotSsids = { "\"CMCC\"", "\"CMCC-EDU\"", "\"ChinaUnicom\"", "\"ChinaNet\"", "\"CMCC-Starbucks\"" };
    private static String proxyHost = null;
    private static int proxyPort = -1;
    public static Context context = null;
    private static boolean wapMode = false;

    /**
     * True whenever any network info is found, which can include an active network that is not
     * connected, because getActiveNetworkInfo falls back to it.
     */
    public static boolean isNetworkAvailable()
    {
        return getActiveNetworkInfo() != null;
    }

    /**
     * Returns 0 with no network info, 1 for Wi-Fi, 2 for a mobile link with a net or unrecognised
     * APN, and 3 for a wap-style APN or a proxy without a net APN. Other types use the same APN
     * rules but fall back to 1. E.g. a mobile APN " CMWAP " is trimmed and lowercased to "cmwap"
     * and gives 3, the value HttpRequests checks before retrying a WML page.
     */
    public static int getNetworkType()
    {
        int networkType = 0;
        NetworkInfo networkInfo = getActiveNetworkInfo();
        if (networkInfo != null)
        {
            int type = networkInfo.getType();
            String apn = networkInfo.getExtraInfo();
            if (apn == null)
                apn = "";
            else
                apn = apn.trim().toLowerCase();
            if (type == ConnectivityManager.TYPE_WIFI)
            {
                wapMode = false;
                networkType = 1;
            }
            else if (type == ConnectivityManager.TYPE_MOBILE)
            {
                if ((apn.contains("cmwap")) || (apn.contains("uniwap")) || (apn.contains("3gwap")) || (apn.contains("ctwap")) || ((getProxyHost() != null) && (!apn.contains("cmnet")) && (!apn.contains("ctnet")) && (!apn.contains("uninet")) && (!apn.contains("3gnet"))))
                {
                    wapMode = true;
                    networkType = 3;
                }
                else if ((apn.contains("cmnet")) || (apn.contains("ctnet")) || (apn.contains("#777")))
                {
                    wapMode = false;
                    networkType = 2;
                }
                else
                {
                    wapMode = false;
                    networkType = 2;
                }
            }
            else if ((apn.contains("cmwap")) || (apn.contains("uniwap")) || (apn.contains("3gwap")) || (apn.contains("ctwap")) || ((getProxyHost() != null) && (!apn.contains("cmnet")) && (!apn.contains("ctnet")) && (!apn.contains("uninet")) && (!apn.contains("3gnet"))))
            {
                wapMode = true;
                networkType = 3;
            }
            else if ((apn.contains("cmnet")) || (apn.contains("ctnet")) || (apn.contains("#777")))
            {
                wapMode = false;
                networkType = 2;
            }
            else
            {
                wapMode = false;
                networkType = 1;
            }
        }
        return networkType;
    }

    /**
     * Finer code than getNetworkType. 3gnet gives 4, and 3gwap gives 5 unless a proxy is set,
     * which makes it 3. uninet counts as 2, while unrecognised mobile APNs and every type other
     * than Wi-Fi or mobile give 6. wapMode is left untouched.
     */
    public static int getNetworkTypeCode()
    {
        int networkType = 0;
        NetworkInfo networkInfo = getActiveNetworkInfo();
        if (networkInfo != null)
        {
            int type = networkInfo.getType();
            String apn = networkInfo.getExtraInfo();
            if (apn == null)
                apn = "";
            else
                apn = apn.trim().toLowerCase();
            if (type == ConnectivityManager.TYPE_WIFI)
            {
                networkType = 1;
            }
            else if (type == ConnectivityManager.TYPE_MOBILE)
            {
                if ((apn.contains("cmwap")) || (apn.contains("uniwap")) || (apn.contains("ctwap")) || ((getProxyHost() != null) && (!apn.contains("cmnet")) && (!apn.contains("ctnet")) && (!apn.contains("uninet")) && (!apn.contains("3gnet"))))
                    networkType = 3;
                else if ((apn.contains("cmnet")) || (apn.contains("uninet")) || (apn.contains("ctnet")) || (apn.contains("#777")))
                    networkType = 2;
                else if (apn.contains("3gwap"))
                    networkType = 5;
                else if (apn.contains("3gnet"))
                    networkType = 4;
                else
                    networkType = 6;
            }
            else
                networkType = 6;
        }
        return networkType;
    }

    /**
     * Wi-Fi and mobile subtype 3 count as fast; otherwise an empty subtype name or "HSDPA" does,
     * whatever the type. No network gives false.
     */
    public static boolean isFastNetwork()
    {
        boolean fast = false;
        NetworkInfo networkInfo = getActiveNetworkInfo();
        if (networkInfo == null)
            return fast;
        int type = networkInfo.getType();
        int subtype = networkInfo.getSubtype();
        if (type == ConnectivityManager.TYPE_WIFI)
        {
            fast = true;
            return fast;
        }
        if ((type == ConnectivityManager.TYPE_MOBILE) && (subtype == 3))
        {
            fast = true;
            return fast;
        }
        String subtypeName = networkInfo.getSubtypeName();
        if (("".equals(subtypeName)) || ("HSDPA".equals(subtypeName)))
        {
            fast = true;
            return fast;
        }
        fast = false;
        return fast;
    }

    /**
     * Prefers the active network if connected, then the first connected entry of
     * getAllNetworkInfo, and otherwise still returns the active one, which may be disconnected or
     * null. Null also results when context or the connectivity service is missing.
     */
    private static NetworkInfo getActiveNetworkInfo()
    {
        if (context == null)
            return null;
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        if (connectivityManager == null)
            return null;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo[] allNetworkInfo;
        if ((activeNetworkInfo != null) && (activeNetworkInfo.isConnected()))
            return activeNetworkInfo;
        allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo != null)
            for (int i = 0; i < allNetworkInfo.length; ++i)
                if ((allNetworkInfo[i] != null) && (allNetworkInfo[i].isConnected()))
                    return allNetworkInfo[i];
        return activeNetworkInfo;
    }

    /**
     * Re-reads the host through android.net.Proxy on every call and stores it, so the cached value
     * never lags the system setting.
     */
    public static String getProxyHost()
    {
        if (context == null)
            return null;
        if ((proxyHost == null) || (!proxyHost.equals(Proxy.getHost(context))))
            proxyHost = Proxy.getHost(context);
        return proxyHost;
    }

    /**
     * Same refresh rule as getProxyHost; -1 without a context.
     */
    public static int getProxyPort()
    {
        if (context == null)
            return -1;
        if (proxyPort != Proxy.getPort(context))
            proxyPort = Proxy.getPort(context);
        
        
        return proxyPort;
    }

    /**
     * True only when the active network is mobile with a net-style APN that the wap check did not
     * catch. Wi-Fi, unknown APNs, a missing context and no active network give false. i stays 99
     * unless a branch sets it, and only 1 maps to true. Unlike the other checks, it reads the
     * active network directly, without falling back to another connected one.
     */
    public static boolean isDirectConnection()
    {
        int i = 99;
        if (context == null)
            return i == 1;
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        if (connectivityManager.getAllNetworkInfo() == null)
        {

            return i == 1;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null)
        {

            return i == 1;
        }
        int type = activeNetworkInfo.getType();
        String extraInfo = activeNetworkInfo.getExtraInfo();
        if (extraInfo == null){
            extraInfo = "";
        }else{
            extraInfo = extraInfo.trim().toLowerCase();
        }
        if (type == ConnectivityManager.TYPE_WIFI){
            i = 2;
        }else{
            if (type == ConnectivityManager.TYPE_MOBILE)
            {
                // A proxy combined with a net APN fails this test, reaches the net check below and
                // so counts as direct.
                if ((extraInfo.contains("cmwap")) || (extraInfo.contains("uniwap")) || (extraInfo.contains("3gwap")) || (extraInfo.contains("ctwap")) || ((getProxyHost() != null) && (!extraInfo.contains("cmnet")) && (!extraInfo.contains("ctnet")) && (!extraInfo.contains("uninet")) && (!extraInfo.contains("3gnet")))){
                    i = 0;
                }
                else if ((extraInfo.contains("cmnet")) || (extraInfo.contains("ctnet")) || (extraInfo.contains("uninet")) || (extraInfo.contains("3gnet")) || (extraInfo.contains("#777")))
                {
                    i = 1;
                }
            }
        }

        return i == 1;
    }
}
