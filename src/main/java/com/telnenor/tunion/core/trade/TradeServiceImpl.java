/*
 * Opens trade pages: show prepares the target view, settles whether to use the app link, builds
 * the page URL and either sends it for server conversion or opens it directly. initAppLink
 * configures the app-link SDK with the app key and channel and records the shared AppInfo that
 * show later passes to each conversion request. The WebView hooks give each target the SDK user
 * agent once, tracked by hash code in WebViewStateCache, and claim taobao: links and two hybrid
 * prompt values. Login and logout URL checks go to the member SDK's LoginService when login is
 * available.
 */
package com.telnenor.tunion.core.trade;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.login.LoginService;
import com.telnenor.tunion.core.cache.WebViewStateCache;
import com.telnenor.tunion.core.config.ConfigStore;
import com.telnenor.tunion.core.coreservice.net.NetClient;
import com.telnenor.tunion.core.login.LoginManager;
import com.telnenor.tunion.core.util.LogUtil;
import com.telnenor.tunion.core.util.TradeUtil;
import com.telnenor.tunion.core.util.WebViewHelper;
import com.telnenor.tunion.sdk.ITUnionTradeService;
import com.telnenor.tunion.sdk.TUnionTradeShowParams;
import com.telnenor.tunion.sdk.pages.TUnionTradeBasePage;
import com.taobao.applink.TBAppLinkSDK;
import com.taobao.applink.e.e;
import com.taobao.applink.exception.TBAppLinkException;

public class TradeServiceImpl implements ITUnionTradeService {

    private Context appContext;
    private com.telnenor.tunion.core.util.AppInfo appInfo;
    private TUnionTradeShowParams showParams;
    private boolean initialized = false;
    /**
     * Read from config in show: 0 forces the app link off, 1 forces it on, and any other value, 2
     * by default, keeps the caller's choice.
     */
    private int jumpServiceMode = 2;

    @Override
    public void init(Context context) {
    }

    /**
     * appInfo is assigned only here; show passes it to ConvertRequest.buildParams, which reads
     * from it, so this should run before a show that converts.
     */
    public void initAppLink(Context context, String appKey, String channel, String appVersion) {
        synchronized (TradeServiceImpl.class) {
            init(context);
            this.appInfo = NetClient.getInstance().getAppInfo();
            com.taobao.applink.a_2 appLinkConfig = new com.taobao.applink.a_2(appKey, channel, "", "2");
            TBAppLinkSDK instance = TBAppLinkSDK.abp();
            instance.eOO = appLinkConfig;
            if ((e.getApplication() == null) && (e.eOX == null)) {
                e.eOX = ((Application) context.getApplicationContext());
            }
            if ((instance.eOO != null) && (!com.taobao.applink.e.a.a(instance.eOO.mAppkey))) {
                com.taobao.applink.b.a.a(new com.taobao.applink.g.d(e.getApplication().getApplicationContext(), instance.eOO.mAppkey));
                com.taobao.applink.c.b.abw().abx();
            } else {
                com.taobao.applink.b.a.a(new com.taobao.applink.g.d(e.getApplication().getApplicationContext(), ""));
                com.taobao.applink.c.b.abw().abx();
            }

            // Jump failure mode is set to NONE after setup; initialized and appContext are
            // recorded last, still inside the class lock.
            TBAppLinkSDK.abp().eOP = TBAppLinkSDK.JumpFailedMode.NONE;
            initialized = true;
            appContext = context.getApplicationContext();
        }
    }

    public void clearSession() {
        NetClient.getInstance().clearSession();
    }

    /**
     * Returns -1 for a null activity or page, -2 when the page yields an empty URL, and 0
     * otherwise, whether conversion was queued or the URL opened directly.
     */
    @Override
    public int show(Activity ac, boolean useAppLink, Object specifiedTarget, TUnionTradeBasePage page, TUnionTradeShowParams tradeShowParams, String appKey) {
        if (null == ac || null == page) {
            return -1;
        }
        synchronized (TradeServiceImpl.class) {
            this.showParams = tradeShowParams;
            // After this block showParams is never null. When the caller passed params, the global
            // ad zone id is written into that same object, so the conversion request below sees it
            // too.
            if (this.showParams == null) {
                this.showParams = new TUnionTradeShowParams();
            }

            if (TextUtils.isEmpty(this.showParams.adzoneid)) {
                this.showParams.adzoneid = NetClient.getInstance().getAdzoneId();
            }

            if (this.appInfo == null) {
                init(ac);
            }

            if (specifiedTarget != null) {
                // Targets are keyed by their hashCode as a string; a key already marked true is
                // left alone, so the user agent is set once per target.
                String taeHashKey = String.valueOf(specifiedTarget.hashCode());
                Boolean curValue = (Boolean) WebViewStateCache.getInstance().getStates().get(taeHashKey);
                if ((curValue == null) || (!curValue.booleanValue())) {
                    TradeUtil.setUserAgent(specifiedTarget);
                    WebViewStateCache.getInstance().put(taeHashKey, true);
                }
                // setAcceptThirdPartyCookies exists from API 21; on older versions the call is
                // skipped.
                if ((specifiedTarget instanceof WebView) && (Build.VERSION.SDK_INT >= 21)) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptThirdPartyCookies((WebView) specifiedTarget, true);
                }
            }

            jumpServiceMode = 2;
            final String jumpService = ConfigStore.getValue("jumpService");
            // TradeUtil.parseInt gets 2 as its default. Example: jumpService "0" gives mode 0,
            // which turns the app link off whatever the caller asked.
            if (!TextUtils.isEmpty(jumpService)) jumpServiceMode = TradeUtil.parseInt(jumpService, 2);
            if (jumpServiceMode == 0) useAppLink = false;
            else if (1 == jumpServiceMode) useAppLink = true;

            final String openUrl = page.genOpenUrl();
            if (TextUtils.isEmpty(openUrl)) {
                return -2;
            }

            if (ConvertLauncher.isOpenable(openUrl, specifiedTarget)) { // 可线上转换
                ConvertLauncher launcher = new ConvertLauncher(ac.getApplicationContext(), useAppLink);
                // The caller's original show params are passed, not the filled-in copy, so a null
                // value sends the URL to convert and the global ad zone id, no show parameters.
                launcher.launchConvert(openUrl, appKey, specifiedTarget, tradeShowParams, appInfo);
            } else {
                // Direct path: app link first only when useAppLink is set, then an ordinary open
                // on the caller's target.
                try { // 非线上转换
                    if (useAppLink) {
                        if (!TradeUtil.openByAppLink(ac.getApplicationContext(), openUrl, appKey)) {
                            TradeUtil.openUrl(ac.getApplicationContext(), openUrl, specifiedTarget);
                        }
                    } else {
                        TradeUtil.openUrl(ac.getApplicationContext(), openUrl, specifiedTarget);
                    }
                } catch (TBAppLinkException ex) {
                    TradeUtil.openUrl(ac.getApplicationContext(), openUrl, specifiedTarget);
                }
            }
        }
        return 0;
    }

    /**
     * Same once-per-target check as in show, but under the LoginManager.class lock rather than the
     * class lock show uses.
     */
    private void setUserAgent(Object specifiedTarget) {
        LogUtil.debug("setWebViewUserAgent start");
        if (specifiedTarget == null) return;
        synchronized (LoginManager.class) {
            String taeHashKey = String.valueOf(specifiedTarget.hashCode());
            Boolean curValue = (Boolean) WebViewStateCache.getInstance().getStates().get(taeHashKey);
            if ((curValue == null) || (!curValue.booleanValue())) {
                TradeUtil.setUserAgent(specifiedTarget);
                WebViewStateCache.getInstance().put(taeHashKey, true);
                LogUtil.debug("setWebViewUserAgent finished");
            }
        }
        // Reads back the final user agent only for debug logging.
        if (LogUtil.debugEnabled) {
            LogUtil.debug("finalua:" + WebViewHelper.readUserAgent(WebViewHelper.getSettings(specifiedTarget)));
        }
    }

    private void prepareWebView(Object specifiedTarget) {
        setUserAgent(specifiedTarget);
    }

    @Override
    public void onPageStarted(Object webView, String currentUrl, Bitmap favicon) {
        LogUtil.debug("onPageStarted");
        prepareWebView(webView);
    }

    /**
     * Returns true only for URLs beginning with taobao:; the match is case-sensitive and url must
     * be non-null.
     */
    @Override
    public boolean shouldOverrideUrlLoading(Object webView, String url) {
        LogUtil.debug("shouldOverrideUrlLoading URL=" + url);
        if (this.isTaobaoScheme(url)) {
            return true;
        }
        return false;
    }

    private boolean isTaobaoScheme(String url) {
        if (url.startsWith("taobao:")) {
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(Object webView, String url) {
        LogUtil.debug("url=" + url);
    }

    /**
     * The two hybrid prompt values get an empty confirm and are reported handled; any other
     * prompt, including a null default, returns false.
     */
    @Override
    public boolean onJsPrompt(Object specifiedTarget, String url, String message,
                              String defaultValue, JsPromptResult result) {
        LogUtil.debug("onJsPrompt url=" + url);
        if (defaultValue != null) {
            if (defaultValue.equals("wv_hybrid:")) {
                result.confirm("");
                return true;
            } else if (defaultValue.equals("hv_hybrid:")) {
                result.confirm("");
                return true;
            }
        }
        return false;
    }

    /**
     * False whenever login is unavailable or the member SDK has no LoginService; otherwise that
     * service decides.
     */
    @Override
    public boolean isLoginUrl(String url) {
        if (!TradeUtil.isLoginAvailable()) return false;
        LoginService loginService = (LoginService) MemberSDK.getService(LoginService.class);
        if (loginService != null) {
            return loginService.isLoginUrl(url);
        }
        return false;
    }

    @Override
    public boolean isLogoutUrl(String url) {
        // Same gating as isLoginUrl, delegating to the service's logout check.
        if (!TradeUtil.isLoginAvailable()) return false;
        com.ali.auth.third.login.LoginService loginService = (com.ali.auth.third.login.LoginService) MemberSDK.getService(com.ali.auth.third.login.LoginService.class);
        if (loginService != null) {
            return loginService.isLogoutUrl(url);
        }
        return false;
    }

}
