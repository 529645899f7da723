/*
 * Gathers device facts into static state and static lookups. initialize stores the application
 * context and density, and fills the screen and window sizes only where they are not yet positive,
 * so sizes set earlier are kept. The memory and telephony lookups need that stored context and
 * give null, 0 or "" until initialize has run with a non-null context. Memory figures come from
 * /proc files read through findLine and readFirstLine, with ActivityManager as the other source.
 * The HEVC probe runs once and keeps its result in sSupportHevc.
 */
package com.uc.base.util.device;

import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Device facts: screen and window sizes (set by the activity and the window layout), density,
 * memory, CPU, codec support, telephony identifiers and hardware-layer helpers for views.
 */
public final class HardwareUtil {

    /**
     * Public and writable by any caller; initialize fills these only while screenWidth or
     * windowWidth is 0 or less.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int windowWidth;
    public static int windowHeight;
    /**
     * Stays 1.0 until initialize reads the display metrics.
     */
    public static float density = 1.0f;

    /**
     * Read by memoryInfo and telephony, which return null while it is unset.
     */
    private static Context sContext;
    /**
     * -1 means not yet probed; after the first getSupportHEVC call it holds 0 or 1 for the rest of
     * the process.
     */
    private static int sSupportHevc = -1;

    private HardwareUtil() {
    }

    /** Takes the screen size and density from the context's display. */
    public static void initialize(Context context) {
        if (context == null) {
            return;
        }
        // The application context is stored when there is one; otherwise the passed context itself
        // is kept.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext()
                : context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        // Only screenWidth is tested, so a width already set keeps both stored sizes, even if the
        // height was left at 0.
        if (screenWidth <= 0) {
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        // The window falls back to the full screen size, e.g. 1080x2340 when nothing set it
        // before.
        if (windowWidth <= 0) {
            windowWidth = screenWidth;
            windowHeight = screenHeight;
        }
    }

    public static int getDeviceWidth() {
        // Gives the shorter side, e.g. 1080 for 2340x1080; when either side is 0 the minimum is 0,
        // so it returns screenWidth instead.
        return Math.min(screenWidth, screenHeight) > 0 ? Math.min(screenWidth, screenHeight)
                : screenWidth;
    }

    public static int getDeviceHeight() {
        // Gives the longer side whatever the orientation, e.g. 2340 for 1080x2340.
        return Math.max(screenWidth, screenHeight);
    }

    public static float getScreenDensity() {
        return density;
    }

    // ---- views ----

    /** Sets the view's layer type: 0 none, 1 software, 2 hardware. */
    public static void setLayerType(View view, int layerType) {
        // Skips the call when the view already has this layer type.
        if (view != null && view.getLayerType() != layerType) {
            view.setLayerType(layerType, null);
        }
    }

    public static void buildLayer(View view) {
        // A layer is built only for a view that has a layer type and a non-zero size; buildLayer
        // throws IllegalStateException when the view is not attached, and that is ignored.
        if (view != null && view.getLayerType() != View.LAYER_TYPE_NONE
                && view.getWidth() > 0 && view.getHeight() > 0) {
            try {
                view.buildLayer();
            } catch (IllegalStateException e) {
                // not attached yet
            }
        }
    }

    /** The largest texture side the GPU takes; 0 when unknown (callers take their own floor). */
    public static int getGlMaxTextureSize() {
        return 0;
    }

    // ---- memory ----

    /** Total memory in KB, from /proc/meminfo. */
    public static long getTotalMemory() {
        // The /proc value is already in kB, e.g. "MemTotal: 3842048 kB" gives 3842048;
        // ActivityManager's totalMem is in bytes, so it is divided by 1024.
        long kb = readMeminfo("MemTotal:");
        if (kb > 0) {
            return kb;
        }
        ActivityManager.MemoryInfo info = memoryInfo();
        return info != null ? info.totalMem / 1024 : 0;
    }

    /** Free memory in KB. */
    public static int getFreeMemory() {
        // The order is the reverse of getTotalMemory: ActivityManager's availMem comes first, then
        // MemFree from /proc. Both are in kB and cast to int.
        ActivityManager.MemoryInfo info = memoryInfo();
        if (info != null) {
            return (int) (info.availMem / 1024);
        }
        return (int) readMeminfo("MemFree:");
    }

    /**
     * Null before initialize or when the activity service is missing.
     */
    private static ActivityManager.MemoryInfo memoryInfo() {
        if (sContext == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    private static long readMeminfo(String key) {
        String line = findLine("/proc/meminfo", key);
        if (line == null) {
            return 0;
        }
        // Removes every non-digit, so all the digits in the line are joined; a line with no digits
        // gives 0, and a number too big for a long gives 0 through the catch.
        String digits = line.replaceAll("[^0-9]", "");
        try {
            return digits.length() == 0 ? 0 : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Resident memory of this process in KB. */
    public static int getOcupiedRssMemory() {
        // The line reads like "VmRSS:  123456 kB"; an empty digit string or an int overflow throws
        // NumberFormatException, which gives 0.
        String line = findLine("/proc/self/status", "VmRSS:");
        if (line == null) {
            return 0;
        }
        try {
            return Integer.parseInt(line.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Java heap in use, in bytes. */
    public static long getJavaHeapSize() {
        Runtime rt = Runtime.getRuntime();
        // Bytes taken in the heap the runtime has reserved now, not the heap limit.
        return rt.totalMemory() - rt.freeMemory();
    }

    // ---- cpu ----

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The highest CPU frequency in kHz, 0 when the system does not tell. */
    public static double getMaxCpuFrequence() {
        // Reads cpu0's sysfs file only; the value is in kHz, and a missing or unreadable file
        // gives 0.
        String text = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getCpuArch() {
        // The os.arch property comes first; when it is empty, the first supported ABI is used. The
        // result is lower-cased, so the checks in isX86 are case-free.
        String arch = System.getProperty("os.arch");
        if (arch == null || arch.length() == 0) {
            arch = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        }
        return arch.toLowerCase();
    }

    public static boolean isX86() {
        String arch = getCpuArch();
        // Substring matches, so "x86_64" also counts through "x86".
        return arch.contains("x86") || arch.contains("i686") || arch.contains("amd64");
    }

    /** 1 when a hardware HEVC (H.265) decoder exists, 0 when none. */
    public static int getSupportHEVC() {
        if (sSupportHevc < 0) {
            int result = 0;
            try {
                MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.ALL_CODECS)
                        .getCodecInfos();
                for (MediaCodecInfo info : infos) {
                    // Encoders are skipped; any decoder that lists the video/hevc type sets the
                    // result to 1.
                    if (info.isEncoder()) {
                        continue;
                    }
                    for (String type : info.getSupportedTypes()) {
                        if ("video/hevc".equalsIgnoreCase(type)) {
                            result = 1;
                        }
                    }
                }
            } catch (Throwable t) {
                // Any failure in the codec list gives 0, and that 0 is cached like a real result.
                result = 0;
            }
            sSupportHevc = result;
        }
        return sSupportHevc;
    }

    // ---- telephony and network ids ----

    public static String getImsi() {
        try {
            TelephonyManager tm = telephony();
            // A missing service, or a null subscriber id, gives ""; a SecurityException thrown
            // without the permission gives "" too.
            String imsi = tm != null ? tm.getSubscriberId() : null;
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getPhoneNum() {
        try {
            TelephonyManager tm = telephony();
            String num = tm != null ? tm.getLine1Number() : null;
            return num == null ? "" : num;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Null until initialize has stored a context.
     */
    private static TelephonyManager telephony() {
        return sContext == null ? null
                : (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** MAC address of the first interface that has one, as aa:bb:...; empty when none. */
    public static String getMacAddress() {
        try {
            // Interfaces are taken in the order the system lists them, and the first one with a
            // non-empty hardware address wins. If getNetworkInterfaces gives null,
            // Collections.list throws, and the catch returns "".
            List<NetworkInterface> list = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : list) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // The 0xFF mask stops sign extension, so byte -1 prints as "ff"; e.g. bytes
                    // 0x0a, 0x1b give "0a:1b".
                    sb.append(String.format("%02x", b & 0xFF));
                }
                return sb.toString();
            }
        } catch (Throwable t) {
            // no interfaces
        }
        return "";
    }

    /** The first non-loopback IPv4 address, empty when none. */
    public static String getLocalIpAddress() {
        try {
            List<NetworkInterface> list = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : list) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte raw address is IPv4; IPv6 addresses have 16 bytes and are passed
                    // over.
                    if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Throwable t) {
            // no interfaces
        }
        return "";
    }

    // ---- files ----

    private static String findLine(String path, String prefix) {
        // An unreadable path returns null before a reader is opened.
        if (!new File(path).canRead()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                // Returns the first line that starts with the prefix; null when none does or when
                // reading fails.
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every exit, including the early return of a matching line.
            close(reader);
        }
        return null;
    }

    private static String readFirstLine(String path) {
        if (!new File(path).canRead()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            // Returns only the first line; an empty file gives null.
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            close(reader);
        }
    }

    /**
     * Close failures are swallowed, so callers still get their result.
     */
    private static void close(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
