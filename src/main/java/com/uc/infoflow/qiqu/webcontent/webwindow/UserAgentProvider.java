/*
 * Builds the web user-agent string from device fields read once in the static block, a fixed app
 * name and version, and a core tag chosen by WebView.getCoreType().
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.text.TextUtils;

import com.uc.infoflow.qiqu.business.account.service.TaoBaoPlugService;
import com.uc.webview.export.Build;
import com.uc.webview.export.WebView;

public final class UserAgentProvider {
    private static String coreTag;
    private static final String deviceName;
    private static final String version;
    private static final String buildId;
    private static String userAgentFormat;

    static {
        // Core type 2 gives an empty tag, 1 gives "CORE U3/" plus the core version, and any other
        // value gives "CORE U4/" plus it.
        coreTag = WebView.getCoreType() == 2 ? "" : WebView.getCoreType() == 1 ? "CORE U3/" + Build.CORE_VERSION : "CORE U4/" + Build.CORE_VERSION;
        version = android.os.Build.VERSION.RELEASE;
        deviceName = android.os.Build.MODEL;
        buildId = android.os.Build.ID;
        userAgentFormat = "Mozilla/5.0 (Linux; U; Android %s; zh-CN; %s Build/%s) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 %s/%s %s Mobile Safari/534.30";
    }

    public static String getUserAgentString() {
        String ua = String.format(userAgentFormat, version, deviceName, buildId, "UCNewsApp", "3.0.2.979", coreTag);
        String taobaoUA = TaoBaoPlugService.getInstance().userAgent;
        // The Taobao agent is appended after a space only when it is non-empty and not already
        // part of the built string, so it appears at most once.
        if (TextUtils.isEmpty(taobaoUA) || ua.contains(taobaoUA)) {
            return ua;
        }
        return ua + " " + taobaoUA;
    }
}
