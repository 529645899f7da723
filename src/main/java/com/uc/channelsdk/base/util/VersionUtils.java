/*
 * Collects device, OS and app details for the SDK's reports. The Context-based lookups and
 * getMacAddress cache their first outcome in a static value paired with a loaded flag. The flag is
 * set in a finally block, so a failed lookup is cached as null, 0 or "" and never retried in this
 * process. A null Context returns null or 0 before the cache is touched. The Build getters,
 * getLocalIp, getScreenSize and getUserAgent compute their result again on every call.
 */
package com.uc.channelsdk.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public final class VersionUtils {
    /**
     * Each loaded flag pairs with the value declared after it. Once the flag is true, that value
     * is returned as it stands, even when it is null.
     */
    private static boolean androidIdLoaded = false;
    private static String androidId;

    private static boolean packageNameLoaded = false;
    private static String packageName;

    private static boolean versionNameLoaded = false;
    private static String versionName;

    private static boolean versionCodeLoaded = false;
    private static int versionCode;

    private static boolean imeiLoaded = false;
    private static String imei;

    private static boolean imsiLoaded = false;
    private static String imsi;

    private static boolean macLoaded = false;
    private static String macAddress = "";

    private static String readAndroidId(Context context) {
        if (context == null) {
            return null;
        }

        if (androidIdLoaded) {
            return androidId;
        }

        // Whatever this yields, including null after an exception, is cached by the finally block.
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            LogUtils.error("ChannelSDK", "get android id error ");
        } finally {
            androidIdLoaded = true;
        }

        return androidId;
    }

    public static String getAndroidId(Context context) {
        return readAndroidId(context);
    }

    private static String readPackageName(Context context) {
        if (context == null) {
            return null;
        }

        if (packageNameLoaded) {
            return packageName;
        }

        try {
            PackageManager pm = context.getPackageManager();

            // On any failure packageName stays null, and that null is what gets cached.
            packageName = pm.getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            LogUtils.error("ChannelSDK", "get package name error ");
        } finally {
            packageNameLoaded = true;
        }

        return packageName;
    }

    public static String getPackageName(Context context) {
        return readPackageName(context);
    }

    private static String readVersionName(Context context) {
        if (context == null) {
            return null;
        }

        if (versionNameLoaded) {
            return versionName;
        }

        try {
            PackageManager pm = context.getPackageManager();

            versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtils.error("ChannelSDK", "get version name error ");
        } finally {
            versionNameLoaded = true;
        }

        return versionName;
    }

    public static String getVersionName(Context context) {
        return readVersionName(context);
    }

    private static int readVersionCode(Context context) {
        if (context == null) {
            return 0;
        }

        if (versionCodeLoaded) {
            return versionCode;
        }

        try {
            PackageManager pm = context.getPackageManager();

            // On failure versionCode keeps its default 0, which is then cached.
            versionCode = pm.getPackageInfo(context.getPackageName(), 16384).versionCode;
        } catch (Exception e) {
            LogUtils.error("ChannelSDK", "get version code error ");
        } finally {
            versionCodeLoaded = true;
        }

        return versionCode;
    }

    public static int getVersionCode(Context context) {
        return readVersionCode(context);
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getPlatform() {
        return "android";
    }

    public static int getSdkInt() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getOsRelease() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获得设备的ip地址
     *
     * @return ip
     */
    public static String getLocalIp() {

        String mAddress = "";
        try {
            // Any error while walking the interfaces is caught below, and the empty string is
            // returned.
            List<NetworkInterface> networkNICs = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface nic : networkNICs) {
                List<InetAddress> nicAddresses = Collections.list(nic.getInetAddresses());
                for (InetAddress addr : nicAddresses) {
                    if (!addr.isLoopbackAddress()) {
                        String ipAddr = addr.getHostAddress();
                        // IPv6 text always contains ':' and dotted IPv4 text never does, so the
                        // colon alone separates the two.
                        boolean isIPv4 = ipAddr.indexOf(':') < 0;

                        if (isIPv4) {
                            mAddress = ipAddr;
                            // This break leaves only the address loop. The outer loop goes on, so
                            // a later interface with an IPv4 address replaces an earlier one, and
                            // the result comes from the last such interface.
                            break;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            LogUtils.error("ChannelSDK", "get local ip error ");
        }
        return mAddress;
    }

    /**
     * 获得设备的IMEI
     *
     * @return IMEI
     */
    private static String readImei(Context context) {
        // The permission check comes before the cache, so a cached IMEI is returned only while the
        // check passes. PermissionUtil caches its own answer, so the real check runs once per
        // process.
        if (context == null || !PermissionUtil.hasPhoneStatePermission(context)) {
            return null;
        }

        if (imeiLoaded) {
            return imei;
        }

        try {

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            imei = tm.getDeviceId();
        } catch (Throwable t) {
            LogUtils.error("ChannelSDK", "get imei error");
        } finally {
            imeiLoaded = true;
        }

        return imei;
    }

    public static String getImei(Context context) {
        return readImei(context);
    }

    /**
     * 获得设备的IMSI
     *
     * @return IMSI
     */
    private static String readImsi(Context context) {
        // Same order as readImei: first the permission check, then the cached value.
        if (context == null || !PermissionUtil.hasPhoneStatePermission(context)) {
            return null;
        }

        if (imsiLoaded) {
            return imsi;
        }

        try {

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            imsi = tm.getSubscriberId();
        } catch (Throwable t) {
            LogUtils.error("ChannelSDK", "get imsi error");
        } finally {
            imsiLoaded = true;
        }

        return imsi;
    }

    public static String getImsi(Context context) {
        return readImsi(context);
    }

    /**
     * 获得设备的物理地址
     *
     * @return Mac Address
     */
    public static String getMacAddress() {
        // Cached after the first call whatever the outcome, so a later change of interface or
        // address is not seen.
        if (macLoaded) {
            return macAddress;
        }

        String mac = "";
        try {

            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            // This return still runs the finally block, so the empty result is cached.
            if (interfaces == null) {
                return mac;
            }

            // android.os.SystemProperties is reached by reflection. The wifi.interface property
            // gives the interface name, and "wlan0" is used when that property is unset.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String interfaceName = (String) get.invoke(null, "wifi.interface", "wlan0");

            while (interfaces.hasMoreElements()) {

                NetworkInterface nif = interfaces.nextElement();
                byte[] macBytes = nif.getHardwareAddress();

                // Only an interface whose name matches, ignoring case, and that reports a hardware
                // address is formatted.
                if (macBytes == null || macBytes.length == 0 || !interfaceName.equalsIgnoreCase(nif.getName())) {
                    continue;
                }

                StringBuilder sb = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits and a colon, and the last colon
                    // is then removed, so the bytes 0x0A and 0xFF give "0A:FF".
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                mac = sb.toString();

                if (!StringUtils2.isEmpty(mac)) {
                    break;
                }
            }

        } catch (Throwable t) {
            LogUtils.error("ChannelSDK", "get mac address error");
        } finally {
            // Runs on success and on any exception, so whatever mac holds at that point is cached.
            macLoaded = true;
            macAddress = mac;
        }

        return mac;
    }

    public static Point getScreenSize(Context activity) {
        if (activity == null) {
            return null;
        }

        Point point = new Point();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // API 17 and later uses getRealSize. API 14 to 16 calls getRawWidth and getRawHeight by
        // reflection, and older versions call getWidth and getHeight the same way. If reflection
        // fails, any coordinate not yet set stays 0.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(point);
        } else if (Build.VERSION.SDK_INT >= 14) {
            try {
                Method getRawW = Display.class.getMethod("getRawWidth");
                point.x = (Integer) getRawW.invoke(display);
                Method getRawH = Display.class.getMethod("getRawHeight");
                point.y = (Integer) getRawH.invoke(display);
            } catch (Throwable t) {
                LogUtils.error("ChannelSDK", "get screen size");
            }
        } else {
            try {
                Method getW = Display.class.getMethod("getWidth");
                point.x = (Integer) getW.invoke(display);
                Method getH = Display.class.getMethod("getHeight");
                point.y = (Integer) getH.invoke(display);
            } catch (Throwable t) {
                LogUtils.error("ChannelSDK", "get screen size");
            }
        }

        return point;
    }

    public static String getBuildId() {
        return android.os.Build.ID;
    }

    public static String getUserAgent() {
        StringBuffer buffer = new StringBuffer();

        String version = Build.VERSION.RELEASE;

        // A release string that starts with a non-digit becomes "4.3" and an empty one becomes
        // "1.0", so the version part always begins with a digit.
        if (version.length() > 0) {
            if (Character.isDigit(version.charAt(0))) {
                buffer.append(version);
            } else {
                // default to "4.3"
                buffer.append("4.3");
            }
        } else {
            // default to "1.0"
            buffer.append("1.0");
        }

        String model = Build.MODEL;
        // An empty model adds nothing, not even the "; " separator.
        if (model.length() > 0) {
            buffer.append("; ");
            buffer.append(model);
        }
        String id = Build.ID;
        if (id != null && id.length() > 0) {
            // The one-argument encode uses the platform default charset.
            String buildID = URLEncoder.encode(id);
            buffer.append(" Build/");
            buffer.append(buildID);
        }

        // For example, release 9, model M and build ID B give "Mozilla/5.0 (Linux; U; Android 9; M
        // Build/B) AppleWebKit/..." followed by the fixed version tokens.
        String ua = String.format("Mozilla/5.0 (Linux; U; Android %s)"
                + " AppleWebKit/000.00 (KHTML, like Gecko) Version/0.0"
                + " Chrome/00.00.0000.00", buffer);

        return ua;
    }
}
