/*
 * Handles WebView navigation, page lifecycle, resource and error callbacks for one WebWidget.
 * shouldOverrideUrlLoading drops repeats, records any BizCustomConfig for the widget, then tries
 * in turn non-web schemes, ext: commands, Alipay H5 pay URLs and TUnion login or logout URLs
 * before deciding whether the page loads. onPageStarted, onLoadResource, onPageFinished and
 * onReceivedError share the reloading and jsInjected flags: a new page clears jsInjected, and
 * resource loads inject the JS API script once per page on core type 2. An optional
 * WebViewCallback sees each event and may supply intercepted responses.
 */
package com.uc.infoflow.qiqu.webcontent.webclient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.ITUnionTradeService;
import com.telnenor.tunion.sdk.TUnionSDK;
import com.alipay.sdk.app.PayTask;
import com.uc.base.system.SystemHelper;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.WindowLoadParams;
import com.uc.infoflow.qiqu.base.jsinject.JSApiManager;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.account.service.AlipayH5PayTask;
import com.uc.infoflow.qiqu.business.account.service.AlipayPlugService;
import com.uc.infoflow.qiqu.business.account.service.TaoBaoLoginCallback;
import com.uc.infoflow.qiqu.business.account.service.TaoBaoLogoutCallback;
import com.uc.infoflow.qiqu.business.account.service.TaoBaoPlugService;
import com.uc.infoflow.qiqu.model.WindowDispatcher;
import com.uc.infoflow.qiqu.webcontent.bizcustom.BizCustomManager;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebCore;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebWidget;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebWidgetHelper;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.UCSettings;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class WebViewClientImpl extends WebViewClient {
	
    /**
     * Weak, so this client does not keep the widget alive; each handler returns early when get()
     * yields null.
     */
    private WeakReference<WebWidget> widgetRef;
    /**
     * Optional; every use is null-checked.
     */
    private WebViewCallback callback;
    /**
     * Bound to the main looper; it receives the delayed 1001 message that ends the repeat window
     * for lastUrl.
     */
    private Handler mHandler;
    /**
     * This is the last URL accepted for loading; another request for it before the reset is
     * stopped as a duplicate.
     */
    String lastUrl;
    /**
     * Set once the JS API script has been injected, or deliberately skipped, for the current page;
     * onPageStarted clears it.
     */
    private boolean jsInjected;
    private WindowDispatcher dataModel;
    private HashMap pendingMap;
    /**
     * Its interceptorMap receives each found BizCustomConfig, keyed by widget id.
     */
    private BizCustomManager bizManager;
    /**
     * Supplies the cached script text that onLoadResource injects as a javascript: URL.
     */
    JSApiManager jsApiManager;
    /**
     * True during a same-page reload, ext:refresh or error page load; it suppresses the loading
     * indicator on page start and is handed to interceptResource.
     */
    private boolean reloading;

    /**
     * The widget must be non-null because its core type is read here; core type 1 gets the
     * InjectJsProvider at once, while onLoadResource injects the script only on core type 2.
     */
    public WebViewClientImpl(WebWidget widget, WebViewCallback callback) {
        this.lastUrl = null;
        this.jsInjected = false;
        this.mHandler = new WebClientHandler(this, Looper.getMainLooper());
        this.reloading = false;
        this.widgetRef = new WeakReference(widget);
        this.callback = callback;
        this.pendingMap = new HashMap();
        this.bizManager = new BizCustomManager();
        this.jsApiManager = new JSApiManager();
        if (widget.webCore.getCurrentViewCoreType() == 1) {
            setupInjectJs();
        }
        this.dataModel = new WindowDispatcher(MessageDispatcher.getInstance().msgDispatcher);
    }

    /** 300 ms after a navigation (message 1001) the same URL counts as a new request again. */
    static void handleDelayedLoad(WebViewClientImpl client) {
        // A null lastUrl never matches equalsIgnoreCase, so the next request for any URL is
        // accepted.
        client.lastUrl = null;
    }

    /**
     * Registers an InjectJsProvider on the core's UC extension when it has one; any failure,
     * including a NullPointerException once the widget is collected, is reported silently and the
     * method returns normally.
     */
    public final void setupInjectJs() {
        try {
            if (((WebWidget) this.widgetRef.get()).webCore.getUCExtension() != null) {
                ((WebWidget) this.widgetRef.get()).webCore.getUCExtension().setInjectJSProvider(new InjectJsProvider(this), 1);
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
    }

    /**
     * Returns true when this client took the URL itself so the WebView must not load it, and false
     * to let the WebView load it.
     */
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        boolean shouldOverride = false;

        // If the widget is gone or the WebCore is inactive, the WebView loads the URL with no
        // handling here.
        if (this.widgetRef.get() == null) {
            return false;
        }
        boolean activeCore;
        // A null view counts as inactive, so webView is non-null from here on; views other than
        // WebCore count as active.
        if (webView == null) {
            activeCore = false;
        } else if (webView instanceof WebCore) {
            activeCore = ((WebCore) webView).active;
        } else {
            activeCore = true;
        }
        if (!activeCore) {
            return false;
        }

        // When the callback blocks or intercepts the URL, false is returned at once, and reloading
        // and lastUrl keep their values.
        if (this.callback == null || !this.callback.shouldBlockNavigation(url)) {
            if (this.callback == null || !this.callback.shouldInterceptUrl(url)) {
                // Loading the page already shown is a reload: the flag keeps onPageStarted from
                // showing the loading indicator, and the WebView loads it.
                if (url.equalsIgnoreCase(webView.getUrl())) {
                    this.reloading = true;
                    shouldOverride = false;
                } else {
                    this.reloading = false;
                    // This is the same URL as the last accepted one before the 300 ms reset, such
                    // as a double tap, so the load is stopped and reported as handled.
                    if (url.equalsIgnoreCase(this.lastUrl)) {
                        shouldOverride = true;
                        webView.stopLoading();
                    } else {
                        boolean intercepted;
                        // Accept this URL and schedule the reset that frees it again.
                        this.lastUrl = url;
                        this.mHandler.sendEmptyMessageDelayed(1001, 300);
                        // The checks below use the converted value, while pendingUrl and the
                        // core-type-2 reload further down use the raw url.
                        String value = UcParamUtil.getUrlAfterCpp(url);
                        BizCustomManager bizManager = this.bizManager;
                        int widgetId = ((WebWidget) this.widgetRef.get()).mId;
                        webView.getUrl();
                        // A found config is stored under this widget's id, and finding one counts
                        // the URL as having UC params, the same as isContainsUcParam returning
                        // true.
                        BizCustomConfig config = BizCustomManager.getBizCustomConfig(value);
                        if (config != null) {
                            bizManager.interceptorMap.put(widgetId, config);
                        }
                        boolean hasUcParam = config != null || UcParamUtil.isContainsUcParam(value);
                        WebWidget widget = (WebWidget) this.widgetRef.get();
                        if (widget == null || value == null) {
                            intercepted = false;
                        } else {
                            if (!value.startsWith("http://") && 
                            		!value.startsWith("https://") && 
                            		!value.startsWith("file://") && 
                            		!value.startsWith("about:") && 
                            		!value.startsWith("content://") && 
                            		!value.startsWith("javascript:") && 
                            		!value.startsWith("ext:") && 
                            		!value.startsWith("ucnewsext:") && 
                            		!value.startsWith("about:blank") && 
                            		!value.startsWith("rtsp://") && 
                            		!value.startsWith("data:") && 
                            		!value.startsWith("uc://")) {
                                if (value.startsWith("UCCloud://ext:cs:userlogin:")) {
                                    AccountManager2.getInstance().handleCloudLogin(value, null, -1);
                                } else if (!value.startsWith("ucnews://")) {
                                    SystemHelper.openUrl(AppContextHolder.getContext(), value);
                                }
                                intercepted = true;
                            } else if (value.equalsIgnoreCase("ext:refresh") && webView != null && widget != null) {
                                this.reloading = true;
                                webView.reload();
                                intercepted = true;
                            } else {
                                boolean handled = false;
                                // ext: and ucnewsext: commands go to the window dispatcher first;
                                // when it returns false they fall through to the payment and login
                                // checks.
                                if (value.startsWith("ext:") || value.startsWith("ucnewsext:")) {
                                    WindowLoadParams windowLoadParams = new WindowLoadParams();
                                    windowLoadParams.url = value;
                                    handled = this.dataModel.handleCommand(windowLoadParams, null);
                                }
                                if (handled) {
                                    intercepted = true;
                                } else {
                                    // The instance is created lazily on first use and then shared.
                                    if (AlipayPlugService.instance == null) {
                                        AlipayPlugService.instance = new AlipayPlugService();
                                    }
                                    AlipayPlugService alipayPlugService = AlipayPlugService.instance;
                                    PayResultCallback payResultCallback = new PayResultCallback(this, webView);
                                    // For Alipay H5 pay pages, if the pay SDK extracts order info
                                    // from the URL, payment is handed to ThreadManager as an
                                    // AlipayH5PayTask with a callback bound to this WebView, and
                                    // the page is not loaded; empty order info falls through. The
                                    // held context must be an Activity for the cast.
                                    if (!StringUtils.isEmpty(value) && (value.contains("mclient.alipay.com") || value.contains("mapi.alipay.com"))) {
                                        PayTask payTask = new PayTask((Activity) AppContextHolder.getContext());
                                        String fetchOrderInfoFromH5PayUrl = payTask.fetchOrderInfoFromH5PayUrl(value);
                                        if (!StringUtils.isEmpty(fetchOrderInfoFromH5PayUrl)) {
                                            ThreadManager.execute(new AlipayH5PayTask(alipayPlugService, payTask, fetchOrderInfoFromH5PayUrl, payResultCallback));
                                            handled = true;
                                        }
                                    }

                                    if (handled) {
                                        intercepted = true;
                                    } else {
                                        TaoBaoPlugService instance = TaoBaoPlugService.getInstance();
                                        ITUnionLoginService loginService = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
                                        ITUnionTradeService tradeService = (ITUnionTradeService) TUnionSDK.getService(ITUnionTradeService.class);
                                        // TUnion handling is skipped when either service or the
                                        // context is missing, or within 5000 ms of the last login;
                                        // for example, 3000 ms after a login the URL goes on to
                                        // normal loading.
                                        if (loginService == null || tradeService == null || AppContextHolder.getContext() == null || System.currentTimeMillis() - instance.lastLoginTime < 5000) {
                                            handled = false;
                                        } else {
                                            // The trade service sees the URL first; logout and
                                            // login URLs then open the matching flow with a
                                            // callback holding this WebView and are not loaded.
                                            tradeService.shouldOverrideUrlLoading((Activity) AppContextHolder.getContext(), value);
                                            if (tradeService.isLogoutUrl(value)) {
                                                loginService.logout((Activity) AppContextHolder.getContext(), new TaoBaoLogoutCallback(instance, webView));
                                                handled = true;
                                            } else if (tradeService.isLoginUrl(value)) {
                                                loginService.showLogin((Activity) AppContextHolder.getContext(), new TaoBaoLoginCallback(instance, webView));
                                                handled = true;
                                            } else {
                                                handled = false;
                                            }
                                        }

                                        if (handled) {
                                            intercepted = true;
                                        } else {
                                            intercepted = false;
                                        }
                                    }
                                }
                            }
                        }

                        if (intercepted) {
                            shouldOverride = true;
                        } else {
                            boolean passToCallback;
                            // These schemes, or a URL with UC params while the widget has a
                            // pending load, are decided by the callback's shouldOverrideLoad;
                            // without a callback the WebView loads them.
                            if (value != null && (value.startsWith("file://") || 
                            		value.startsWith("content://") || 
                            		value.startsWith("javascript:") || 
                            		value.startsWith("ext:") || 
                            		value.startsWith("rtsp://") || 
                            		value.startsWith("data:") || 
                            		value.startsWith("uc://"))) {
                                passToCallback = true;
                            } else {
                                WebWidget currentWidget = (WebWidget) this.widgetRef.get();
                                passToCallback = hasUcParam && currentWidget.pendingLoad;
                            }

                            if (passToCallback) {
                                if (this.callback == null) {
                                	shouldOverride = false;
                                } else {
                                    shouldOverride = this.callback.shouldOverrideLoad(value);
                                }
                                return shouldOverride;
                            } else {
                                ((WebWidget) this.widgetRef.get()).pendingUrl = url;
                                WebWidget widget2 = (WebWidget) this.widgetRef.get();
                                // On core type 2, a non-empty URL with UC params is loaded by the
                                // widget in converted form, and the WebView's own load is
                                // cancelled; in every other case the injection provider is
                                // re-registered and the WebView loads the URL.
                                if (widget2 == null || widget2.webCore == null || widget2.webCore.getCurrentViewCoreType() != 2 || !StringUtils.isNotEmpty(url) || !UcParamUtil.isContainsUcParam(url)) {
                                    setupInjectJs();
                                    return shouldOverride;
                                }
                                widget2.loadUrl(UcParamUtil.getUrlAfterCpp(url));
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // Reached for a blocked or intercepted URL, a same-page reload, a duplicate, or a URL one
        // of the handlers above took.
        return shouldOverride;
    }

    /**
     * Resets per-page state: records the URL when given, marks the core as not needing redraw,
     * clears pendingLoad and hides the reload view.
     */
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (this.widgetRef.get() != null) {
            WebWidget pageStartWidget = (WebWidget) this.widgetRef.get();
            if (url != null) {
                pageStartWidget.currentUrl = url;
            }
            ((WebWidget) this.widgetRef.get()).webCore.needsRedraw = false;
            ((WebWidget) this.widgetRef.get()).pendingLoad = false;
            ((WebWidget) this.widgetRef.get()).reloadView.setVisibility(View.GONE);
            // A reload, whether a same-page reload, ext:refresh or an error page load, keeps the
            // loading indicator hidden.
            if (!this.reloading) {
                ((WebWidget) this.widgetRef.get()).showLoading();
            }
            if (this.callback != null) {
                this.callback.onPageStarted(webView, url, bitmap);
            }
            // Cleared last, after the callback, so the resource loads of the new page inject the
            // script again.
            this.jsInjected = false;
        }
    }

    /**
     * Only main-frame requests are offered to the callback; subresources, and a null response from
     * the callback, fall back to default handling.
     */
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        WebResourceResponse interceptResponse;
        if (webResourceRequest.isForMainFrame()) {
            interceptResponse = interceptWebResource(webResourceRequest.getUrl().toString());
            if (interceptResponse != null) {
                return interceptResponse;
            }
        }
        interceptResponse = super.shouldInterceptRequest(webView, webResourceRequest);
        return interceptResponse;
    }

    /**
     * This overload offers every URL, main frame or not, to the callback first.
     */
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        WebResourceResponse interceptWebResource = interceptWebResource(url);
        if (interceptWebResource == null) {
            return super.shouldInterceptRequest(webView, url);
        }
        return interceptWebResource;
    }

    public final void onPageFinished(WebView webView, String url) {
        if (this.widgetRef.get() != null) {
            // reloading ends only if the loading tip is still visible when the page finishes;
            // otherwise it stays set until a later navigation in shouldOverrideUrlLoading resets
            // it.
            if (((WebWidget) this.widgetRef.get()).loadingTipView != null && ((WebWidget) this.widgetRef.get()).loadingTipView.getVisibility() == View.VISIBLE) {
                this.reloading = false;
            }
            ((WebWidget) this.widgetRef.get()).webCore.needsRedraw = true;
            ((WebWidget) this.widgetRef.get()).hideLoading();
            if (this.callback != null) {
                this.callback.onPageFinished(webView, url);
            }
        }
    }

    public final void onLoadResource(WebView webView, String url) {
        if (this.widgetRef.get() != null) {
            // Script injection happens here only on core type 2; comparing copies of the
            // back-forward list shows when the page has moved to a new history entry.
            if (webView.getCurrentViewCoreType() == 2) {
                WebBackForwardList webBackForwardList;
                try {
                    // A failed copy leaves the list null, which skips every size comparison below.
                    webBackForwardList = webView.copyBackForwardList();
                } catch (Exception e) {
                    ExceptionHandler.processSilentException(e);
                    webBackForwardList = null;
                }
                // Built once, so each injection point below uses the same script.
                String injectScript = "javascript:" + this.jsApiManager.getCachedValue();
                boolean skipped = false;

                // With no stored history yet, this list is stored, and the script is injected at
                // once unless this is a We-Media page.
                if (((WebWidget) this.widgetRef.get()).backForwardList == null && webBackForwardList != null) {
                    ((WebWidget) this.widgetRef.get()).backForwardList = webBackForwardList;
                    if (URLUtil.isWeMediaUrl(url)) {
                        // We-Media pages are marked as injected without injecting the script
                        this.jsInjected = true;
                        skipped = true;
                    } else if (!this.jsInjected) {
                        ((WebWidget) this.widgetRef.get()).injectJs(injectScript);
                        Log.d("WebViewClientImpl", "InjectJs now");
                        this.jsInjected = true;
                    }
                }
                // skipped covers only that first We-Media load, where jsInjected is already true.
                if (!skipped) {
                    // When the page has no script yet, We-Media pages are marked without
                    // injecting, .js and .css resources inject right away, and other resources
                    // inject only once history has grown, such as a stored list of 3 entries
                    // against a new copy of 4.
                    if (!this.jsInjected) {
                        if (URLUtil.isWeMediaUrl(url)) {
                            this.jsInjected = true;
                        } else if (!url.endsWith(".js") && !url.endsWith(".css")) {
                            if (webBackForwardList != null && ((WebWidget) this.widgetRef.get()).backForwardList != null && webBackForwardList.getSize() > ((WebWidget) this.widgetRef.get()).backForwardList.getSize()) {
                                ((WebWidget) this.widgetRef.get()).backForwardList = webBackForwardList;
                                ((WebWidget) this.widgetRef.get()).injectJs(injectScript);
                                Log.d("WebViewClientImpl", "InjectJs now");
                                this.jsInjected = true;
                            }
                        } else {
                            ((WebWidget) this.widgetRef.get()).injectJs(injectScript);
                            Log.d("WebViewClientImpl", "InjectJs now");
                            this.jsInjected = true;
                        }
                    } else if (webBackForwardList != null && ((WebWidget) this.widgetRef.get()).backForwardList != null && webBackForwardList.getSize() != ((WebWidget) this.widgetRef.get()).backForwardList.getSize()) {
                        ((WebWidget) this.widgetRef.get()).backForwardList = webView.copyBackForwardList();
                    }
                }
            }

            // The callback sees every resource load, whatever the core type.
            if (this.callback != null) {
                this.callback.onLoadResource(webView, url);
            }
        }
    }

    /**
     * Every SSL error cancels the request, so such pages never proceed.
     */
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        sslErrorHandler.cancel();
    }

    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (this.widgetRef.get() != null) {
            ((WebWidget) this.widgetRef.get()).hideLoading();
            // On core type 2, or with custom error pages enabled, the helper's HTML error page is
            // loaded with failingUrl as both base and history URL; reloading keeps its page start
            // free of the loading indicator. Otherwise the widget's reload view is shown, and the
            // next onPageStarted hides it.
            if (webView.getCurrentViewCoreType() == 2 || UCSettings.isEnableCustomErrorPage()) {
                this.reloading = true;
                try {
                    ((WebWidget) this.widgetRef.get()).webCore.loadDataWithBaseURL(failingUrl, WebWidgetHelper.WebWidgetHolder.getHelper().loadErrorPage(), "text/html", "UTF-8", failingUrl);
                } catch (Exception e) {
                    // A failure while loading the error page is reported silently, and the
                    // callback is still told.
                    ExceptionHandler.processSilentException(e);
                }
            } else {
                ((WebWidget) this.widgetRef.get()).reloadView.setVisibility(View.VISIBLE);
            }
            if (this.callback != null) {
                this.callback.onReceivedError(webView, errorCode, description, failingUrl);
            }
        }
    }

    /**
     * Returns the callback's response, or null when there is no callback so the caller falls back
     * to default handling; fromFlag is false once the widget is collected.
     */
    private WebResourceResponse interceptWebResource(String url) {
        WebResourceResponse webResourceResponse = null;

        if (this.callback != null) {
            boolean fromFlag;
            WebWidget widget = (WebWidget) this.widgetRef.get();
            if (widget != null) {
                if (widget.mFrom == 1) {
                    fromFlag = true;
                } else {
                    fromFlag = false;
                }
            } else {
                fromFlag = false;
            }
            webResourceResponse = this.callback.interceptResource(this.reloading, fromFlag, url);
        }
        return webResourceResponse;
    }
}
