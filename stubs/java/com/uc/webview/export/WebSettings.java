// Stand-in for the UC web engine's com.uc.webview.export.WebSettings (UC WebView SDK): the settings
// of one web view, passed on to the system web view's settings. Settings the system view no longer
// has (app cache, plug-ins) are kept here.
package com.uc.webview.export;

/**
 * Settings of one {@link WebView}.
 */
public class WebSettings {
    public static final int LOAD_DEFAULT = -1;
    public static final int LOAD_NORMAL = 0;
    public static final int LOAD_CACHE_ELSE_NETWORK = 1;
    public static final int LOAD_NO_CACHE = 2;
    public static final int LOAD_CACHE_ONLY = 3;

    /** Text size steps, as percent of the normal size. */
    public enum TextSize {
        SMALLEST(50), SMALLER(75), NORMAL(100), LARGER(150), LARGEST(200);

        public final int value;

        TextSize(int size) {
            value = size;
        }
    }

    /** How plug-in content is shown. */
    public enum PluginState {
        ON, ON_DEMAND, OFF
    }

    /** How the page is laid out. */
    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING
    }

    private final android.webkit.WebSettings mSettings;
    private boolean mAppCacheEnabled;
    private String mAppCachePath;
    private boolean mPluginsEnabled;
    private PluginState mPluginState = PluginState.OFF;
    private LayoutAlgorithm mLayoutAlgorithm = LayoutAlgorithm.NARROW_COLUMNS;
    private String mDatabasePath;
    private String mGeolocationDatabasePath;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public void setJavaScriptEnabled(boolean flag) {
        mSettings.setJavaScriptEnabled(flag);
    }

    public boolean getJavaScriptEnabled() {
        return mSettings.getJavaScriptEnabled();
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        mSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void setCacheMode(int mode) {
        mSettings.setCacheMode(mode);
    }

    public int getCacheMode() {
        return mSettings.getCacheMode();
    }

    public void setDomStorageEnabled(boolean flag) {
        mSettings.setDomStorageEnabled(flag);
    }

    public void setDatabaseEnabled(boolean flag) {
        mSettings.setDatabaseEnabled(flag);
    }

    /**
     * The path is only stored for getDatabasePath and is never passed to the system settings, so
     * in this stub it changes nothing in how pages store data.
     */
    public void setDatabasePath(String path) {
        mDatabasePath = path;
    }

    public String getDatabasePath() {
        return mDatabasePath;
    }

    public void setAllowFileAccess(boolean allow) {
        mSettings.setAllowFileAccess(allow);
    }

    public void setAllowFileAccessFromFileURLs(boolean flag) {
        mSettings.setAllowFileAccessFromFileURLs(flag);
    }

    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        mSettings.setAllowUniversalAccessFromFileURLs(flag);
    }

    public void setAllowContentAccess(boolean allow) {
        mSettings.setAllowContentAccess(allow);
    }

    public void setSupportZoom(boolean support) {
        mSettings.setSupportZoom(support);
    }

    public void setAppCacheEnabled(boolean flag) {
        mAppCacheEnabled = flag;
    }

    public boolean getAppCacheEnabled() {
        return mAppCacheEnabled;
    }

    public void setAppCachePath(String path) {
        mAppCachePath = path;
    }

    public String getAppCachePath() {
        return mAppCachePath;
    }

    public void setBlockNetworkImage(boolean flag) {
        mSettings.setBlockNetworkImage(flag);
    }

    public boolean getBlockNetworkImage() {
        return mSettings.getBlockNetworkImage();
    }

    public void setTextZoom(int textZoom) {
        mSettings.setTextZoom(textZoom);
    }

    public int getTextZoom() {
        return mSettings.getTextZoom();
    }

    public void setUserAgentString(String ua) {
        mSettings.setUserAgentString(ua);
    }

    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }

    public void setPluginsEnabled(boolean flag) {
        mPluginsEnabled = flag;
    }

    public void setPluginState(PluginState state) {
        mPluginState = state;
    }

    public PluginState getPluginState() {
        return mPluginState;
    }

    public void setLoadWithOverviewMode(boolean overview) {
        mSettings.setLoadWithOverviewMode(overview);
    }

    public void setUseWideViewPort(boolean use) {
        mSettings.setUseWideViewPort(use);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        mLayoutAlgorithm = algorithm;
        if (algorithm != null) {
            mSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
        }
    }

    public LayoutAlgorithm getLayoutAlgorithm() {
        return mLayoutAlgorithm;
    }

    public void setGeolocationEnabled(boolean flag) {
        mSettings.setGeolocationEnabled(flag);
    }

    /**
     * The path is only stored and nothing reads it, so in this stub it has no effect on where
     * location permissions are kept.
     */
    public void setGeolocationDatabasePath(String databasePath) {
        mGeolocationDatabasePath = databasePath;
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        mSettings.setMediaPlaybackRequiresUserGesture(require);
    }
}
