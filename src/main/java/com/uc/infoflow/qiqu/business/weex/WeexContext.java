/*
 * Prepares one Weex page: the constructor picks a WeexApp shared per app group, builds a
 * PageConfig with the window size and an options map of theme, network, screen and environment
 * values, and resolves the JS path. setUrl and mergeParams then add parameters into
 * options.uc.params, and createPage builds the page from the first JS path slot. PageClient
 * receives the page's callbacks, answering two JS API methods itself and queuing the rest on the
 * EncryptedJsApiManager, whose stored callbacks destroy clears. The observer, when set, gets
 * back-exit, exception, scroll and URL events.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptMethod;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.infoflow.qiqu.business.weex.stat.StatEvent;
import com.uc.infoflow.qiqu.business.weex.stat.WaStatistics;
import com.uc.weex.Callback;
import com.uc.weex.PageConfig;
import com.uc.weex.WeexApp;
import com.uc.weex.WeexManager;
import com.uc.weex.WeexPage;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeexContext {
    private Context mContext;
    private String mUrl;
    int appType;
    private PageClient appCallback;
    public EncryptedJsApiManager callbackBridge;
    public IActionObserver observer;
    private String[] jsPathDigest;
    private String pageName;
    WeexApp weexApp;
    PageConfig pageConfig;

    public interface IActionObserver {
        void handleException(String action, String tag, String message, Map params);

        void onBackExit(WeexPage weexPage);

        void onScrolled(View pageView, int dx, int dy);

        void openURL(String url);
    }

    /**
     * Page callbacks bound to this context; each observer hand-off happens only when observer is
     * non-null.
     */
    private final class PageClient extends WeexPageHost {
        public PageClient() {
        }

        @Override
        public final void onJsApiInvoke(String method, String value, Callback failCallback, Callback succCallback) {
            // Set when the call is answered here; while it stays false the call is queued on
            // callbackBridge.
            boolean dispatch = false;
            EncryptedJsApiManager manager = WeexContext.this.callbackBridge;
            if ("biz.encryptOrDecrypt".equals(method)) {
                String output;
                try {
                    JSONObject param = new JSONObject(value);
                    // enc 1 selects SECURE_AES128; any other value, or a missing field, selects
                    // M9.
                    EncryptMethod encryptMethod = param.optInt("enc") == 1 ? EncryptMethod.SECURE_AES128 : EncryptMethod.M9;
                    JSONObject data = param.optJSONObject("data");
                    // A non-empty data object is transformed as a whole; otherwise data is read as
                    // a string, decrypted when type is 1 and decoded otherwise.
                    if (data == null || data.length() <= 0) {
                        String dataText = param.optString("data");
                        output = param.optInt("type") == 1 ? EncryptHelper.decrypt(dataText, encryptMethod) : EncryptedJsApiManager.decodeValue(dataText, encryptMethod);
                    } else {
                        output = EncryptedJsApiManager.transformParams(param, encryptMethod, data);
                    }
                    if (succCallback != null) {
                        succCallback.invoke(output);
                    }
                } catch (JSONException e) {
                    // Bad JSON is logged silently and reported with its message; the call still
                    // counts as answered.
                    ExceptionHandler.processSilentException(e);
                    if (failCallback != null) {
                        failCallback.invoke(e.getMessage());
                    }
                }
                dispatch = true;
            } else if ("biz.commonStat".equals(method)) {
                StatEvent act = new StatEvent(value);
                WaStatistics.getInstance();
                boolean success = WaStatistics.sendEvent(act.realTime, act.category, act.eventCategory, act.eventAction, act.keyValues);
                if (succCallback != null && success) {
                    succCallback.invoke("ok");
                    dispatch = true;
                } else if (failCallback != null) {
                    failCallback.invoke("fail");
                    dispatch = true;
                } else {
                    dispatch = true;
                }
            }
            if (!dispatch) {
                // The counter is bumped first, and its new value is both the key for the two
                // callback maps and the id passed to dispatchCall, pairing the callbacks with this
                // call.
                manager.callbackCounter++;
                String key = String.valueOf(manager.callbackCounter);
                manager.pendingCallbacks.put(key, failCallback);
                manager.successCallbacks.put(key, succCallback);
                manager.dispatchCall(method, value, String.valueOf(manager.callbackCounter), "2", manager.windowId, "http://jsapi-origin.example");
            }
        }

        @Override
        public final void onBackExit(WeexPage page) {
            // Stored callbacks are cleared before the observer hears of the exit.
            WeexContext.this.destroy();
            if (WeexContext.this.observer != null) {
                WeexContext.this.observer.onBackExit(page);
            }
        }

        @Override
        public final void handleException(String action, String tag, String message, Map params) {
            super.handleException(action, tag, message, params);
            if (WeexContext.this.observer != null) {
                WeexContext.this.observer.handleException(action, tag, message, params);
            }
        }

        @Override
        public final void openURL(String url) {
            if (WeexContext.this.observer != null) {
                WeexContext.this.observer.openURL(url);
            }
        }

        @Override
        public final void onScrolled(View pageView, int dx, int dy) {
            super.onScrolled(pageView, dx, dy);
            if (WeexContext.this.observer != null) {
                WeexContext.this.observer.onScrolled(pageView, dx, dy);
            }
        }
    }

    /**
     * Package-visible entry used by WeexNotificationReceiver; the byte argument is not read.
     */
    WeexContext(Context context, String pageName, int appType, byte b) {
        this(context, pageName, appType);
    }

    private WeexContext(Context context, String pageName, int appType) {
        WeexApp app;
        // Apps are cached by group name, so app types in one group share a WeexApp; 10001 and
        // 10002 both resolve to QIQU_APP.
        SingletonCache singletonCache = SingletonCache.getInstance();
        String appName = WeexAppDef.getAppNameById(appType);
        WeexApp cachedApp = (WeexApp) singletonCache.cache.get(appName);
        if (cachedApp == null) {
            app = WeexManager.getInstance().createApp();
            singletonCache.cache.put(appName, app);
        } else {
            app = cachedApp;
        }
        this.weexApp = app;
        this.appCallback = new PageClient();
        this.mContext = context;
        this.appType = appType;
        this.callbackBridge = new EncryptedJsApiManager(this.appType);
        this.pageName = pageName;
        PageConfig pageConfig = new PageConfig();
        pageConfig.pageName = this.pageName;
        pageConfig.client = this.appCallback;
        pageConfig.width = HardwareUtil.windowWidth;
        pageConfig.height = HardwareUtil.windowHeight;
        // Outside full-screen mode the status bar is taken off the height, e.g. 1920 minus 72
        // gives 1848.
        if (!SystemUtil.isFullScreenMode()) {
            pageConfig.height -= SystemUtil.getStatusBarHeight(this.mContext);
        }
        // mUrl is not set yet, so parseStarkParams returns null and options start with null
        // params.
        pageConfig.options = buildOptions();
        this.pageConfig = pageConfig;
        refreshJsPath();
    }

    /**
     * Refreshes the JS path for the new URL, then merges any stark_app_params from it into
     * options.uc.params the same way mergeParams does.
     */
    public final void setUrl(String url) {
        this.mUrl = url;
        refreshJsPath();
        HashMap params = parseStarkParams();
        if (params != null && this.pageConfig.options != null && this.pageConfig.options.get("uc") != null) {
            HashMap uc = (HashMap) this.pageConfig.options.get("uc");
            Object existing = uc.get("params");
            // An existing params map is updated in place, so its keys that the URL lacks survive.
            if (existing instanceof HashMap) {
                ((HashMap) existing).putAll(params);
                return;
            }
            // Params that are missing or not a HashMap, such as the null from construction, are
            // replaced by a copy of the parsed map.
            uc.remove("params");
            HashMap copy = new HashMap();
            copy.putAll(params);
            uc.put("params", copy);
        }
    }

    /**
     * Any exception while collecting values is swallowed and the map comes back without uc, which
     * makes later setUrl and mergeParams calls change nothing.
     */
    private Map buildOptions() {
        HashMap options = new HashMap();
        try {
            String networkType;
            HashMap uc = new HashMap();
            uc.put("theme", this.appCallback.getStringSetting(3));
            uc.put("ucParams", this.appCallback.getUcParams());
            String networkTypeName = NetworkUtil.getNetworkTypeName();
            // NONE when there is no type name or no connection; otherwise the upper-cased type
            // name, or UNKNOWN when the type number is not valid.
            if (networkTypeName == null || !NetworkUtil.isNetworkConnected()) {
                networkType = "NONE";
            } else {
                networkType = ConnectivityManager.isNetworkTypeValid(NetworkUtil.getNetworkType()) ? networkTypeName.toUpperCase() : "UNKNOWN";
            }
            uc.put("network", networkType);
            uc.put("screen", Integer.valueOf(HardwareUtil.screenHeight > HardwareUtil.screenWidth ? 1 : 0));
            HashMap env = new HashMap();
            env.put("pixelRatio", Float.valueOf(HardwareUtil.density));
            env.put("windowWidth", Integer.valueOf(ResTools.pxToDpI(HardwareUtil.windowWidth)));
            // Both sizes are in dp; this height is the screen height less the status bar.
            env.put("windowHeight", Integer.valueOf(ResTools.pxToDpI(HardwareUtil.screenHeight - SystemUtil.getStatusBarHeight(this.mContext))));
            // Zero in full-screen mode, else the status bar height in dip.
            env.put("statusBarHeight", Float.valueOf(SystemUtil.isFullScreenMode() ? 0.0f : Utilities.convertPixelsToDip(this.mContext, SystemUtil.getStatusBarHeight(this.mContext))));
            uc.put("env", env);
            uc.put("__DEV__", Boolean.valueOf(false));
            uc.put("sno", EncryptHelper.buildSno("ucweb"));
            uc.put("params", parseStarkParams());
            options.put("uc", uc);
        } catch (Exception e) {
        }
        return options;
    }

    /**
     * Same merge as in setUrl, for caller-supplied params; a null argument or missing uc options
     * leaves everything unchanged.
     */
    public final void mergeParams(HashMap params) {
        if (params != null && this.pageConfig.options != null && this.pageConfig.options.get("uc") != null) {
            HashMap uc = (HashMap) this.pageConfig.options.get("uc");
            Object existing = uc.get("params");
            if (existing instanceof HashMap) {
                ((HashMap) existing).putAll(params);
                return;
            }
            uc.remove("params");
            HashMap copy = new HashMap();
            copy.putAll(params);
            uc.put("params", copy);
        }
    }

    /**
     * Finds stark_app_params in the URL query and parses its decoded value: for
     * ?a=1&stark_app_params=k1%3Av1%3Bk2%3Av2 the value decodes to k1:v1;k2:v2 and yields {k1=v1,
     * k2=v2}.
     */
    private HashMap parseStarkParams() {
        if (StringUtils.isEmpty(this.mUrl)) {
            return null;
        }
        try {
            String query = new URL(this.mUrl).getQuery();
            if (StringUtils.isEmpty(query) || query.indexOf("stark_app_params") < 0) {
                return null;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf("=");
                // The key is URL-decoded only when the pair has an = after its first character; a
                // pair without one is compared as is.
                if ("stark_app_params".equals(eq > 0 ? URLDecoder.decode(pair.substring(0, eq), "UTF-8") : pair)) {
                    return parseParamString(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return null;
        } catch (MalformedURLException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Splits on ; and then at each entry's first colon; values are URL-decoded again but keys are
     * kept raw. Entries lacking a key or a value, such as :v or k:, are skipped, so non-empty
     * input can give an empty map but never null.
     */
    private static HashMap parseParamString(String value) {
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        String[] entries = TextUtils.split(value, ";");
        HashMap result = new HashMap();
        try {
            for (String entry : entries) {
                int colon = entry.indexOf(":");
                if (colon > 0 && entry.length() > colon + 1) {
                    String key = entry.substring(0, colon);
                    String decoded = URLDecoder.decode(entry.substring(colon + 1), "UTF-8");
                    result.put(key, decoded);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // A decoding failure stops the loop and the entries parsed so far are returned.
            ExceptionHandler.processSilentException(e);
        }
        return result;
    }

    private void refreshJsPath() {
        // A null digest from the manager falls back to a two-slot array holding the page URL in
        // slot 0, left null when no URL is set.
        this.jsPathDigest = WeexManager.getInstance().getAppJsPathDigest(this.pageName, false);
        if (this.jsPathDigest == null) {
            this.jsPathDigest = new String[2];
            if (!TextUtils.isEmpty(this.mUrl)) {
                this.jsPathDigest[0] = this.mUrl;
            }
        }
    }

    public final WeexPage createPage(ValueCallback resultCallback) {
        return this.jsPathDigest == null ? null : this.weexApp.createPageByUrl(this.mContext, this.jsPathDigest[0], resultCallback, this.pageConfig);
    }

    /**
     * Drops every stored JS API callback; nothing else is released.
     */
    final void destroy() {
        if (this.callbackBridge != null) {
            EncryptedJsApiManager bridge = this.callbackBridge;
            bridge.pendingCallbacks.clear();
            bridge.successCallbacks.clear();
        }
    }
}
