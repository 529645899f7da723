/*
 * Decides whether a page URL goes through server conversion and, when it does, sends it and opens
 * whatever comes back. isOpenable gates that path; launchConvert fills a ConvertCallback with the
 * unconverted URL, target view, app key and app-link preference, packs the show parameters plus
 * the URL into a ConvertRequest and queues it on the shared NetClient. When the reply arrives, the
 * callback opens the returned URL, or the original one if the reply is unusable or the request
 * fails, trying the app link first only when asked. release clears the latest callback's context
 * and target.
 */
package com.telnenor.tunion.core.trade;

import android.content.Context;
import android.text.TextUtils;

import com.telnenor.tunion.core.coreservice.net.NetClient;
import com.telnenor.tunion.core.coreservice.net.http.Requirement;
import com.telnenor.tunion.core.coreservice.net.request.AliMMEntity;
import com.telnenor.tunion.core.util.AppInfo;
import com.telnenor.tunion.core.util.TradeUtil;
import com.telnenor.tunion.core.util.WebViewHelper;
import com.telnenor.tunion.sdk.TUnionTradeShowParams;
import com.taobao.applink.exception.TBAppLinkException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConvertLauncher {
    public Context context;
    public boolean useAppLink;

    /**
     * Callback of the most recent launchConvert call; release reaches only this one, so a callback
     * from an earlier call on the same launcher keeps its references.
     */
    ConvertCallback callback;

    public ConvertLauncher(Context context, boolean useAppLink) {
        this.context = context;
        this.useAppLink = useAppLink;
    }

    public void release() {
        if (callback != null) {
            callback.clear();
            callback = null;
        }
    }

    /**
     * Empty or ignored URLs never convert, and a trade URL with no target always does. With a
     * target, the URL must be a trade URL and the target's user agent must not pass the Taobao
     * host check. Example: a trade URL shown in a WebView whose user agent does not parse as a URL
     * returns true, because hostMatches gives false for unparsable strings.
     */
    public static boolean isOpenable(String url, Object object) {
        if (TextUtils.isEmpty(url) || TradeUtil.isIgnoredUrl(url)) {
            return false;
        }
        // a trade url without a target is converted as is
        if (TradeUrls.isTradeUrl(url) && object == null) {
            return true;
        }
        if (object == null) {
            return false;
        }
        String ua = WebViewHelper.getUserAgent(object);
        if (object != null && TradeUrls.isTaobaoUrl(ua)) {
            return false;
        }
        if (!TradeUrls.isTradeUrl(url) || TradeUrls.isTaobaoUrl(ua)) {
            return false;
        }
        return true;
    }

    /**
     * Always returns true because the outcome is unknown until the queued request answers; success
     * and failure are both handled only inside the callback.
     */
    public boolean launchConvert(String url, String appKey, Object webView,
                                 final TUnionTradeShowParams showParams, final AppInfo params) {
        // The callback keeps the application context, which outlives any single activity while the
        // request is pending.
        ConvertCallback cb = new ConvertCallback(context.getApplicationContext());
        this.callback = cb;
        cb.appLinkFirst = this.useAppLink;
        cb.target = webView;
        cb.appKey = appKey;
        // This unconverted URL is what the callback opens when the reply has no usable URL or the
        // request errors.
        cb.fallbackUrl = url;

        AliMMEntity aliMMEntity = new AliMMEntity();
        // The show parameters' fields are sent only when they exist; the URL to convert is always
        // sent.
        if (showParams != null) {
            aliMMEntity = new AliMMEntity(showParams);
        }
        // buildParams merges extra params last, so this url key lands in the top-level request
        // body and overrides any same-named field set before it.
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("url", url);
        aliMMEntity.addExtraParams(extra);
        ConvertRequest request = new ConvertRequest(
                params, "https://tunion-api.m.taobao.com/convert", ConvertRequest.buildParams(params, aliMMEntity), cb
        );
        // Only queued here; nothing is opened until the callback runs.
        NetClient.getInstance().getRequestQueue().add(request);
        return true;
    }

    public static class ConvertCallback extends com.telnenor.tunion.core.coreservice.net.callback.ResponseCallback {

        public Context context;
        public String fallbackUrl;
        public String appKey;
        public boolean appLinkFirst = false;

        public Object target;

        public void clear() {
            this.context = null;
            this.target = null;
        }

        @Override
        public void deliverResponse(Object object) {
            // The cast expects the request to deliver a JSONObject; any other type throws
            // ClassCastException here.
            JSONObject json = (JSONObject) object;
            openUrlFromResponse(json);
        }

        public ConvertCallback(Context context) {
            this.context = context;
        }

        public void openUrlFromResponse(JSONObject json) {
            String url = json.optString("url");
            // A URL under 6 characters counts as unusable: a 5-character value goes to the
            // fallback, a 6-character one is opened.
            if (TextUtils.isEmpty(url) || url.length() < 6) {
                openFallback();
            } else {
                try {
                    // With appLinkFirst false the app link is skipped entirely; with it true, a
                    // false return from openByAppLink sends the URL to the target instead.
                    if (!appLinkFirst || !TradeUtil.openByAppLink(this.context, url, this.appKey)) {
                        TradeUtil.openUrl(this.context, url, this.target);
                    }
                } catch (TBAppLinkException ex) {
                    TradeUtil.openUrl(this.context, url, this.target);
                }
            }
        }

        @Override
        public void onError(Requirement ex) {
            openFallback();
        }

        /**
         * Does nothing when no fallback URL is set; otherwise follows the same app-link-then-open
         * order as the success path.
         */
        private void openFallback() {
            try {
                if (!TextUtils.isEmpty(fallbackUrl)) {
                    if (appLinkFirst) {
                        if (!TradeUtil.openByAppLink(this.context, fallbackUrl, this.appKey)) {
                            TradeUtil.openUrl(this.context, fallbackUrl, this.target);
                        }
                    } else {
                        TradeUtil.openUrl(this.context, fallbackUrl, this.target);
                    }
                }
            } catch (TBAppLinkException ex) {
                TradeUtil.openUrl(this.context, fallbackUrl, this.target);
            }
        }
    }
}
