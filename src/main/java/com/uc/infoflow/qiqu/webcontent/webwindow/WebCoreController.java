/*
 * Process-wide holder for web core setup. Its static factories create a WebView with JavaScript,
 * DOM storage, database, zoom and app cache enabled, or create a WebCore with shared settings
 * applied. createWebCore also records that core's type, which getCoreType reports once mInited is
 * set. Before initialization getCoreType returns 2. If no WebCore has been created yet, it asks
 * WebView for the type. The instance itself holds a pending message that notifyCoreChanged clears.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.os.Build;
import android.os.Message;

import com.uc.business.us.UcParamService;
import com.uc.webview.export.WebView;

public final class WebCoreController implements UcParamService.IUcParamChangeListener {
    public static final Long DEFAULT_TIMEOUT = Long.valueOf(300000);
    private static WebCoreController instance;
    public static boolean mInited = false;
    static int coreType = -1;
    public volatile Message pendingMessage;
    volatile boolean initRunning;

    public static WebCoreController getInstance() {
        // Created lazily on first call, with no locking.
        if (instance == null) {
            instance = new WebCoreController();
        }
        return instance;
    }

    private WebCoreController() {
    }

    public static WebView createWebView(Context context) {
        WebView webView = new WebView(context);
        webView.setNetworkAvailable(true);
        webView.clearCache(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // -1 is WebSettings.LOAD_DEFAULT.
        webView.getSettings().setCacheMode(-1);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUserAgentString(UserAgentProvider.getUserAgentString());
        webView.getSettings().setAppCacheEnabled(true);
        return webView;
    }

    public static WebCore createWebCore(Context context) {
        WebCore webCore = new WebCore(context);
        // setOverScrollMode exists from API 9 onward. Mode 2 is View.OVER_SCROLL_NEVER.
        if (Build.VERSION.SDK_INT >= 9) {
            webCore.setOverScrollMode(2);
        }
        // Cached here so that getCoreType reports the type of the most recently created WebCore.
        coreType = webCore.getCurrentViewCoreType();
        webCore.setNetworkAvailable(true);
        WebViewSettingHelper.getInstance().applyConfig(WebViewSettingHelper.getCurrentConfig(), webCore);
        return webCore;
    }

    @Override
    public final boolean onUcParamChange(UcParamService.IUcParamChangeListener.UcParamChangeType changeType, String name, String value) {
        // Returns false for every change, so no parameter change is handled here.
        return false;
    }

    /** After the core switch has sent the message that waited for it, the message is dropped. */
    static void notifyCoreChanged(WebCoreController controller) {
        controller.pendingMessage = null;
    }

    public static int getCoreType() {
        if (!mInited) {
            return 2;
        }
        // -1 means no WebCore has been created yet.
        if (coreType == -1) {
            return WebView.getCoreType();
        }
        return coreType;
    }
}
