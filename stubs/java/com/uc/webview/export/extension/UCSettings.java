// Stand-in for the UC web engine's com.uc.webview.export.extension.UCSettings (UC WebView SDK): the
// engine's own switches. On the system core they have no effect on pages; the stand-in keeps the
// values so that what is set can be read back.
package com.uc.webview.export.extension;

import java.util.HashMap;
import java.util.Map;

/**
 * Global and per-view switches of the UC engine.
 */
public class UCSettings {
    private static final Map<String, Object> sGlobalValues = new HashMap<String, Object>();

    private boolean mEnableUCProxy;
    private boolean mForceUCProxy;

    private static synchronized void put(String key, Object value) {
        sGlobalValues.put(key, value);
    }

    private static synchronized boolean getBoolean(String key) {
        return Boolean.TRUE.equals(sGlobalValues.get(key));
    }

    /** A global value set earlier, or null. */
    public static synchronized Object getGlobalValue(String key) {
        return sGlobalValues.get(key);
    }

    public static void setNightMode(boolean nightMode) {
        put("NightMode", nightMode);
    }

    public static void setImageQuality(int quality) {
        put("ImageQuality", quality);
    }

    public static void setGlobalStringValue(String key, String value) {
        put(key, value);
    }

    public static void setGlobalEnableUCProxy(boolean enable) {
        put("GlobalEnableUCProxy", enable);
    }

    public static void setEnableDispatcher(boolean enable) {
        put("EnableDispatcher", enable);
    }

    public static void setEnableMultiThreadParser(boolean enable) {
        put("EnableMultiThreadParser", enable);
    }

    public static void setEnableUCVideoViewFullscreen(boolean enable) {
        put("EnableUCVideoViewFullscreen", enable);
    }

    public static void setEnableUCParam(boolean enable) {
        put("EnableUCParam", enable);
    }

    public static void setEnableAdblock(boolean enable) {
        put("EnableAdblock", enable);
    }

    public static void setEnableCustomErrorPage(boolean enable) {
        put("EnableCustomErrorPage", enable);
    }

    public static boolean isEnableCustomErrorPage() {
        return getBoolean("EnableCustomErrorPage");
    }

    /** Hands business data (host lists, switches) to the engine under a key. */
    public static void updateBussinessInfo(int infoType, int operateType, String key, Object value) {
        put("bussiness:" + infoType + ":" + key, value);
    }

    public void setEnableUCProxy(boolean enable) {
        mEnableUCProxy = enable;
    }

    public boolean isEnableUCProxy() {
        return mEnableUCProxy;
    }

    public void setForceUCProxy(boolean force) {
        mForceUCProxy = force;
    }

    public boolean isForceUCProxy() {
        return mForceUCProxy;
    }
}
