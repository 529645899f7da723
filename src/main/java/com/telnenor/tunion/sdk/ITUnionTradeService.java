package com.telnenor.tunion.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.JsPromptResult;

import com.telnenor.tunion.sdk.pages.TUnionTradeBasePage;

/**
 * Opens Taobao trade pages with the union parameters, and the hooks of the web view that shows
 * them.
 */
public interface ITUnionTradeService extends BaseService {
    int show(Activity activity, boolean useAppLink, Object webView, TUnionTradeBasePage page,
            TUnionTradeShowParams params, String appKey);

    void onPageStarted(Object webView, String url, Bitmap favicon);

    boolean shouldOverrideUrlLoading(Object webView, String url);

    void onPageFinished(Object webView, String url);

    boolean onJsPrompt(Object webView, String url, String message, String defaultValue, JsPromptResult result);

    boolean isLoginUrl(String url);

    boolean isLogoutUrl(String url);
}
