package com.telnenor.tunion.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.login.LoginService;
import com.taobao.applink.exception.TBAppLinkException;

/**
 * Opening trade URLs: in the host's web view, or in the Taobao app through AppLink when that app
 * is installed.
 */
public final class TradeUtil {
    static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    private TradeUtil() {
    }

    /** URLs the SDK leaves alone: empty ones and those that are not web pages. */
    public static boolean isIgnoredUrl(String url) {
        return url == null || !(url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isLoginAvailable() {
        return MemberSDK.getService(LoginService.class) != null;
    }

    /** Opens the URL in the Taobao app; false when that app is not installed. */
    public static boolean openByAppLink(Context context, String url, String appKey) throws TBAppLinkException {
        if (context == null || url == null) {
            throw new TBAppLinkException("no context or url");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(TAOBAO_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /** Loads the URL in the given web view, or opens it with the system when there is none. */
    public static void openUrl(Context context, String url, Object target) {
        if (url == null) {
            return;
        }
        if (target instanceof WebView) {
            ((WebView) target).loadUrl(url);
            return;
        }
        if (target != null) {
            try {
                target.getClass().getMethod("loadUrl", String.class).invoke(target, url);
                return;
            } catch (Exception e) {
                LogUtil.debug("loadUrl failed " + e);
            }
        }
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                LogUtil.debug("no activity for " + url);
            }
        }
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** Adds the SDK's mark to the web view's user agent once. */
    public static void setUserAgent(Object webView) {
        Object settings = WebViewHelper.getSettings(webView);
        String userAgent = WebViewHelper.readUserAgent(settings);
        String mark = WebUtils.getUserAgent();
        if (userAgent != null && !userAgent.contains(mark.trim())) {
            WebViewHelper.writeUserAgent(settings, userAgent + mark);
        }
    }
}
