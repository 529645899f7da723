package com.uc.infoflow.qiqu.base.download.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

public final class NetworkUtils
{
    /**
     * Quoted as WifiInfo.getSSID returns them.
     */
    static final String[] hotspotSsids = { "\"CMCC\"", "\"CMCC-EDU\"", "\"ChinaUnicom\"", "\"ChinaNet\"", "\"CMCC-Starbucks\"" };
    private static String proxyHost = null;
    private static int proxyPort = -1;
    public static Context context = null;
    private static boolean wapMode = false;

    public static boolean isNetworkAvailable()
    {
        return getActiveNetworkInfo() != null;
    }

    /**
     * Returns 0 with no network, 1 for Wi-Fi, 3 for WAP-style APNs or a proxy without a net-style
     * APN, and 2 for other mobile. Unknown types give 1 unless matched. Also updates wapMode as a
     * side effect.
     */
    public static int getNetworkType()
    {
        int i = 0;
        NetworkInfo networkInfo = getActiveNetworkInfo();
        if (networkInfo != null)
        {
            int j = networkInfo.getType();
            String str = networkInfo.getExtraInfo();
            if (str == null)
                str = "";
            else
                str = str.trim().toLowerCase();
            if (j == 1)
            {
                wapMode = false;
                i = 1;
            }
            else if (j == 0)
            {
                // The cmnet and #777 branch gives the same result as the else branch.
                if ((str.contains("cmwap")) || (str.contains("uniwap")) || (str.contains("3gwap")) || (str.contains("ctwap")) || ((getProxyHost() != null) && (!str.contains("cmnet")) && (!str.contains("ctnet")) && (!str.contains("uninet")) && (!str.contains("3gnet"))))
                {
                    wapMode = true;
                    i = 3;
                }
                else if ((str.contains("cmnet")) || (str.contains("ctnet")) || (str.contains("#777")))
                {
                    wapMode = false;
                    i = 2;
                }
                else
                {
                    wapMode = false;
                    i = 2;
                }
            }
            else if ((str.contains("cmwap")) || (str.contains("uniwap")) || (str.contains("3gwap")) || (str.contains("ctwap")) || ((getProxyHost() != null) && (!str.contains("cmnet")) && (!str.contains("ctnet")) && (!str.contains("uninet")) && (!str.contains("3gnet"))))
            {
                wapMode = true;
                i = 3;
            }
            else if ((str.contains("cmnet")) || (str.contains("ctnet")) || (str.contains("#777")))
            {
                wapMode = false;
                i = 2;
            }
            else
            {
                wapMode = false;
                i = 1;
            }
        }
        return i;
    }

    /**
     * Finer variant: 4 and 5 split the "3gnet" and "3gwap" APNs out, 6 is an unmatched mobile APN
     * or other type. "3gwap" is not in the WAP test here, so it reaches 5.
     */
    public static int getNetworkTypeCode()
    {
        int i = 0;
        NetworkInfo networkInfo = getActiveNetworkInfo();
        if (networkInfo != null)
        {
            int j = networkInfo.getType();
            String str = networkInfo.getExtraInfo();
            if (str == null)
                str = "";
            else
                str = str.trim().toLowerCase();
            if (j == 1)
            {
                i = 1;
            }
            else if (j == 0)
            {
                if ((str.contains("cmwap")) || (str.contains("uniwap")) || (str.contains("ctwap")) || ((getProxyHost() != null) && (!str.contains("cmnet")) && (!str.contains("ctnet")) && (!str.contains("uninet")) && (!str.contains("3gnet"))))
                    i = 3;
                else if ((str.contains("cmnet")) || (str.contains("uninet")) || (str.contains("ctnet")) || (str.contains("#777")))
                    i = 2;
                else if (str.contains("3gwap"))
                    i = 5;
                else if (str.contains("3gnet"))
                    i = 4;
                else
                    i = 6;
            }
            else
                i = 6;
        }
        return i;
    }

    public static boolean isFastNetwork()
    {
        boolean i = false;
        NetworkInfo networkInfo = getActiveNetworkInfo();
        if (networkInfo == null)
            return i;
        int j = networkInfo.getType();
        int k = networkInfo.getSubtype();
        if (j == 1)
        {
            i = true;
            return i;
        }
        // Mobile subtype 3 counts as fast, as does an empty or "HSDPA" subtype name.
        if ((j == 0) && (k == 3))
        {
            i = true;
            return i;
        }
        String str = networkInfo.getSubtypeName();
        if (("".equals(str)) || ("HSDPA".equals(str)))
        {
            i = true;
            return i;
        }
        i = false;
        return i;
    }

    /**
     * Prefers the active network if connected, then any connected one, otherwise the active
     * (possibly disconnected or null) info.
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

    public static String getProxyHost()
    {
        if (context == null)
            return null;
        // Refreshes the cached value whenever it differs from the system proxy, so it always
        // returns the current host.
        if ((proxyHost == null) || (!proxyHost.equals(Proxy.getHost(context))))
            proxyHost = Proxy.getHost(context);
        return proxyHost;
    }

    public static int getProxyPort()
    {
        if (context == null)
            return -1;
        if (proxyPort != Proxy.getPort(context))
            proxyPort = Proxy.getPort(context);
        
        
        return proxyPort;
    }

    /**
     * True only on mobile with a net-style APN and no WAP match. Wi-Fi sets 2 and unmatched cases
     * keep 99, so both give false.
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
        int p = activeNetworkInfo.getType();
        String extraInfo = activeNetworkInfo.getExtraInfo();
        if (extraInfo == null){
            extraInfo = "";
        }else{
            extraInfo = extraInfo.trim().toLowerCase();
        }
        if (p == 1){
            i = 2;
        }else{
            if (p == 0)
            {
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
