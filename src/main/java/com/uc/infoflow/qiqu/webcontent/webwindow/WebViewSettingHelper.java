/*
 * Holds the process-wide web view settings and pushes them into web views. Callers take a copy
 * with getWebSettings, change it, and pass it to updateConfig, which swaps the shared config and
 * calls every registered listener; each WebWidget listener then runs applyConfig on its own core.
 * applyConfig copies the config onto the view's WebSettings, sets the global and per-view proxy
 * switches from remote params, and runs the one-time initUcSettings.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import com.uc.base.system.NetworkUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.business.us.UcParamService;
import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCSettings;

import java.util.ArrayList;

public final class WebViewSettingHelper {
    private static WebViewSettingHelper instance;
    /**
     * Listeners are kept in add order with no duplicate check, so a listener registered twice is
     * called twice per change.
     */
    private volatile ArrayList listeners = new ArrayList(1);
    boolean initPosted = false;
    /**
     * Static and shared by all web views; getCurrentConfig hands out this same object, not a copy.
     */
    static WebViewSettings currentConfig = WebViewSettings.DEFAULT;
    private boolean ucSettingsInitialized = false;
    private String[] forbidFloatVideoHosts;
    private String[] userVideoControlsHosts;

    private WebViewSettingHelper() {
    }

    public static WebViewSettingHelper getInstance() {
        if (instance == null)
            instance = new WebViewSettingHelper();
        return instance;
    }

    public static WebViewSettings getCurrentConfig() {
        return currentConfig;
    }

    /** A copy of the current settings for a caller to change and hand back through updateConfig. */
    public static WebViewSettings getWebSettings() {
        return (WebViewSettings) currentConfig.clone();
    }

    public final void updateConfig(WebViewSettings config) {
        // A config that is the very same object as the current one is ignored, so editing the
        // shared object in place and passing it back notifies no one; pass a copy instead.
        // Listeners must not add or remove listeners inside webSettingChange, because the for-each
        // iterator would then throw.
        if (currentConfig == null || config == null || currentConfig == config)
            return;
        currentConfig = config;
        for (WebSettingChangeListener listener : (ArrayList<WebSettingChangeListener>) listeners)
            listener.webSettingChange(config);
    }

    public final void applyConfig(WebViewSettings config, WebView webView) {
        if (webView == null || config == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        if (settings == null) {
            return;
        }

        settings.setJavaScriptEnabled(config.javaScriptEnabled);
        settings.setJavaScriptCanOpenWindowsAutomatically(config.javaScriptCanOpenWindowsAutomatically);
        settings.setCacheMode(config.cacheMode);
        settings.setDomStorageEnabled(config.domStorageEnabled);
        settings.setAllowFileAccess(config.allowFileAccess);
        settings.setAllowFileAccessFromFileURLs(config.allowFileAccessFromFileURLs);
        settings.setAllowUniversalAccessFromFileURLs(config.allowUniversalAccessFromFileURLs);
        settings.setDatabaseEnabled(config.databaseEnabled);
        settings.setSupportZoom(config.supportZoom);

        settings.setAppCacheEnabled(config.appCacheEnabled);
        settings.setBlockNetworkImage(config.blockNetworkImage);
        settings.setAllowContentAccess(config.allowContentAccess);
        settings.setTextZoom(config.textSize);
        // The user agent and the app cache path come from the app, not from the config.
        settings.setUserAgentString(UserAgentProvider.getUserAgentString());
        settings.setPluginsEnabled(config.pluginsEnabled);
        settings.setPluginState(config.pluginState);
        settings.setDatabasePath(config.databasePath);
        settings.setAppCachePath(AppContextHolder.getApplicationContext().getCacheDir().getAbsolutePath());

        settings.setLoadWithOverviewMode(config.loadWithOverviewMode);
        settings.setUseWideViewPort(config.useWideViewPort);
        settings.setLayoutAlgorithm(config.layoutAlgorithm);
        settings.setGeolocationEnabled(config.geolocationEnabled);
        settings.setGeolocationDatabasePath(config.databasePath);
        settings.setMediaPlaybackRequiresUserGesture(config.mediaPlaybackRequiresUserGesture);

        /**夜间模式**/
        UCSettings.setNightMode(config.nightMode);

        // Posts the init task on thread 0 while initPosted is false and the core type is not 2.
        if (!initPosted && WebCoreController.getCoreType() != 2) {
            ThreadManager.post(0, new WebViewSettingInitTask(this));
        }

        boolean enableProxy;
        boolean wifiProxy;
        // The proxy is on unless the param is exactly "0", so a missing or other value enables it,
        // while forcing needs exactly "1". On Wi-Fi with the proxy on, the Wi-Fi params replace
        // both values by the same rules. For example, enable "2" off Wi-Fi gives proxy on and
        // force off; on Wi-Fi with the Wi-Fi param "0", both end off.
        if (!"0".equals(UcParamService.getInstance().getUcParam("infoflow_enable_proxy"))) {
            enableProxy = true;
        } else {
            enableProxy = false;
        }
        wifiProxy = "1".equals(UcParamService.getInstance().getUcParam("infoflow_enable_proxy"));
        if (NetworkUtil.isWifiNetwork() && enableProxy) {
            wifiProxy = "1".equals(UcParamService.getInstance().getUcParam("infoflow_enable_wifi_proxy"));
            enableProxy = !"0".equals(UcParamService.getInstance().getUcParam("infoflow_enable_wifi_proxy"));
        }
        UCSettings.setEnableDispatcher(enableProxy);
        UCSettings.setGlobalEnableUCProxy(enableProxy);
        UCSettings.setEnableMultiThreadParser(enableProxy);
        if (webView.getUCExtension() != null) {
            webView.getUCExtension().getUCSettings().setEnableUCProxy(enableProxy);
            if (enableProxy)
                webView.getUCExtension().getUCSettings().setForceUCProxy(wifiProxy);
        }
        initUcSettings();
    }

    public final void initUcSettings() {
        // Runs once per helper and never for core type 2. The host lists are read and split on
        // semicolons only the first time.
        if (!ucSettingsInitialized && WebView.getCoreType() != 2) {
            UCSettings.setEnableUCVideoViewFullscreen(true);

            UCSettings.setEnableUCParam(true);
            UcParamUtil.setUCParamSetting();

            UCSettings.setEnableAdblock(true);

            UCSettings.setEnableCustomErrorPage(true);

            if (forbidFloatVideoHosts == null)
                forbidFloatVideoHosts = UcParamService.getInstance().getUcParam("forbid_float_video_view_host").split(";");
            if (userVideoControlsHosts == null)
                userVideoControlsHosts = UcParamService.getInstance().getUcParam("user_video_support_controls_host").split(";");

            UCSettings.updateBussinessInfo(1, 1, "video_fixed_sw_hostlist", forbidFloatVideoHosts);
            UCSettings.updateBussinessInfo(1, 1, "u4xr_video_st_list", userVideoControlsHosts);

            ucSettingsInitialized = true;
        }
    }

    public final void addListener(WebSettingChangeListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    public final void removeListener(WebSettingChangeListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    public static interface WebSettingChangeListener {
        public abstract void webSettingChange(WebViewSettings config);
    }
}
