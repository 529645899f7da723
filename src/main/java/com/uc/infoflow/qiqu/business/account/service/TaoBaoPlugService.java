/*
 * Singleton that runs Taobao login through one of two strategies, the TUnion SDK or an H5 web
 * login. initLoginSdk picks the strategy from a config value, a stored flag and a list of device
 * models, and the asynchronous SDK init can later fall back to H5. login, isLogin and getUserId
 * all branch on loginStrategy. Under the SDK strategy, state comes from the SDK. Under H5,
 * parseCallbackParams decodes the callback and saves token, user id and flag in DeviceStore, where
 * the queries read them. Outcomes reach resultCallback, so it must be set before a login
 * completes.
 */
package com.uc.infoflow.qiqu.business.account.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.telnenor.tunion.core.config.ConfigStore;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.ITUnionTradeService;
import com.telnenor.tunion.sdk.TUnionSDK;
import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptMethod;
import com.uc.base.system.SystemHelper;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.business.ConfigHelper;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.AppConfig;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.model.DeviceStore;
import com.uc.util.base.endecode.EndecodeUtil;
import com.uc.webview.export.WebView;

import java.io.UnsupportedEncodingException;

public final class TaoBaoPlugService extends BasePlugService {
    /**
     * Built once at class load from the app id; the redirect and state parameters are already
     * percent-encoded, so the string is returned as is.
     */
    private static final String authorizeUrl = ("https://oauth.m.taobao.com/authorize?force_login=true&response_type=code&client_id=" + AppConfig.getAppIdB() + "&redirect_uri=https%3A%2F%2Fapi.sample-portal.example%2Fcas%2Fucbrowser%2Fthirdparty%2Fauthorize%3Fuc_param_str%3Deinisivelafrpfmibiup&view=wap&state=client_id%3D220%26redirect_uri%3Dext%3Acs%3Asetting%26display%3Dmobile%26isbrowser%3D1%26third_party_name%3Dtaobao%26origin%3Ducbrowser%26encrypt%3Dwireless_security");
    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static TaoBaoPlugService instance = null;
    // Device models that always use the H5 login
    private static final String[] loginBlockedModels = new String[]{"H60-L01"};
    /**
     * Receives the result of either strategy: the token listener calls onComplete with a map, and
     * parseCallbackParams calls it with null.
     */
    public IPlugResultInterface resultCallback;
    /**
     * Filled from the SDK login service once SDK init succeeds; stays null until then.
     */
    public String userAgent;
    /**
     * Set to the current time by startLogin and reset to 0 by onLoginSuccess.
     */
    public long lastLoginTime;
    /**
     * Starts as TUNION_SDK. initLoginSdk, a failed SDK init, or a token failure with code -101
     * switch it to TAOBAO_H5.
     */
    public Strategy loginStrategy = Strategy.TUNION_SDK;

    public enum Strategy {
        TUNION_SDK,
        TAOBAO_H5
    }

    /**
     * Called after SDK init succeeds; leaves userAgent as it was when the login service is
     * unavailable.
     */
    void updateUserAgent() {
        ITUnionLoginService iTUnionLoginService = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
        if (iTUnionLoginService != null) {
            this.userAgent = iTUnionLoginService.getTUnionSDKUserAgent();
        }
    }

    /**
     * Records stat 2 and asks the SDK for a token; TaoBaoTokenListener stores it or falls back to
     * H5. Nothing happens when the service is missing.
     */
    void requestToken() {
        StatReporter.LoginStatHolder.getInstance();
        StatReporter.statTaobaoLogin(2, 0);
        TaoBaoTokenListener tokenListener = new TaoBaoTokenListener(this);
        ITUnionLoginService iTUnionLoginService = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
        if (iTUnionLoginService != null) {
            iTUnionLoginService.getToken(tokenListener);
        }
    }

    /**
     * Stamps the start time and broadcasts TAOBAO_LOGIN_START; the return value is always true.
     */
    boolean startLogin() {
        this.lastLoginTime = System.currentTimeMillis();
        MessageDispatcher.getInstance().sendMessage(MessageIds.TAOBAO_LOGIN_START);
        return true;
    }

    /**
     * Clears the start stamp and fetches the token with TaoBaoTokenCallback; the return value is
     * always false.
     */
    boolean onLoginSuccess() {
        this.lastLoginTime = 0;
        ITUnionLoginService iTUnionLoginService = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
        if (iTUnionLoginService != null) {
            iTUnionLoginService.getToken(new TaoBaoTokenCallback(this));
        }
        return false;
    }

    public static TaoBaoPlugService getInstance() {
        if (instance == null) {
            instance = new TaoBaoPlugService();
        }
        return instance;
    }

    public final void initLoginSdk() {
        int notListed = 0;
        // Config value 0 selects the SDK; any other value selects H5.
        int strategy = ConfigHelper.getIntValue("taobao_login_strategy");
        // parseCallbackParams sets this flag after a successful H5 login, and once it is set H5 is
        // forced whatever the config says.
        if (!DeviceStore.getBoolean("95AB8BB03418D0CBC3CED12FAF5238F5", false)) {
            String[] models = loginBlockedModels;
            int length = models.length;
            int index = 0;
            // Scans the blocked models in order. notListed becomes 1 only when the loop runs past
            // the end without a match. Example: Build.MODEL "H60-L01" matches at index 0,
            // notListed stays 0 and strategy is forced to 1.
            while (true) {
                if (index >= length) {
                    notListed = 1;
                    break;
                }
                if (models[index].equals(Build.MODEL)) {
                    break;
                }
                index++;
            }
            if (notListed == 0) {
                strategy = 1;
            }
        } else {
            strategy = 1;
        }
        // SDK chosen: init is asynchronous, so TaoBaoSdkInitListener.onFailure may still switch
        // the strategy to H5 afterwards.
        if (strategy == 0) {
            this.loginStrategy = Strategy.TUNION_SDK;
            initTaobaoSdk();
            TUnionSDK.setEnableDebugLog(true);
            return;
        }
        // On the H5 path the SDK is never initialized; observers learn of the strategy through the
        // notification.
        this.loginStrategy = Strategy.TAOBAO_H5;
        NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.TAOBAO_LOGIN_STRATEGY_CHANGED));
    }

    private void initTaobaoSdk() {
        Context applicationContext = AppContextHolder.getApplicationContext();
        String appKey = AppConfig.getAppIdB();
        if (!StringUtils.equals("qiqu", "qiqu") && !StringUtils.equals("qiqu", "audio")) {
            StringUtils.equals("qiqu", "video");
        }
        // The union SDK's token server comes from the settings, as the app's other servers do.
        ConfigStore.setValue("tokenService", ConfigHelper.getConfigValue("taobao_token_url"));
        // The init result arrives later in TaoBaoSdkInitListener, which fills userAgent on success
        // or switches to H5 on failure.
        TUnionSDK.asyncInit(applicationContext, appKey, "TUNION_PID_PLACEHOLDER", new TaoBaoSdkInitListener(this));
    }

    public final void login() {
        if (!isRapidClick()) {
            if (this.loginStrategy == Strategy.TUNION_SDK) {
                ITUnionLoginService iTUnionLoginService = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
                // When the SDK service is missing, login does nothing at all and does not fall
                // back to H5.
                if (iTUnionLoginService != null) {
                    StatReporter.LoginStatHolder.getInstance();
                    StatReporter.statTaobaoLogin(1, 0);
                    // The context holder must currently hold an Activity, or this cast throws
                    // ClassCastException.
                    iTUnionLoginService.showLogin((Activity) AppContextHolder.getContext(), new TaoBaoLoginCallback2(this));
                }
                return;
            }
            // H5 strategy: the login page is opened by whatever handles the TAOBAO_H5_LOGIN
            // message.
            MessageDispatcher.getInstance().sendMessage(MessageIds.TAOBAO_H5_LOGIN);
        }
    }

    /**
     * Passes activity results to the SDK login service unchanged; nothing happens when the service
     * is unavailable.
     */
    public static void handleResult(int requestCode, int resultCode, Intent data) {
        ITUnionLoginService iTUnionLoginService = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
        if (iTUnionLoginService != null) {
            iTUnionLoginService.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** After a logout through the SDK the stored token is dropped, so isLogin reports logged out. */
    static void handleLogoutSuccess(TaoBaoPlugService service) {
        DeviceStore.setStringValue("E6E4F19336166569D5060D4650515DE7", "");
    }

    /**
     * Hands each finished page load to the SDK trade service; nothing happens without it.
     */
    public static void onPageFinished(WebView webView, String url) {
        ITUnionTradeService iTUnionTradeService = (ITUnionTradeService) TUnionSDK.getService(ITUnionTradeService.class);
        if (iTUnionTradeService != null) {
            iTUnionTradeService.onPageFinished(webView, url);
        }
    }

    public final boolean isLogin() {
        boolean loggedIn = false;
        if (this.loginStrategy == Strategy.TUNION_SDK) {
            ITUnionLoginService iTUnionLoginService = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
            // Under the SDK strategy, both the SDK's logged-in flag and a non-null user id are
            // required.
            if (iTUnionLoginService != null && (iTUnionLoginService.isLogin() && iTUnionLoginService.getUserId() != null)) {
                loggedIn = true;
            }
            return loggedIn;
        }
        // Under the H5 strategy, a stored non-empty token counts as logged in; parseCallbackParams
        // or the token listener writes it.
        if (!StringUtils.isEmpty(DeviceStore.getStringValue("E6E4F19336166569D5060D4650515DE7"))) {
            loggedIn = true;
        }
        return loggedIn;
    }

    /**
     * Reads the stored token whatever the strategy, so under the SDK strategy it returns the value
     * the token listener saved.
     */
    public static String getToken() {
        return DeviceStore.getStringValue("E6E4F19336166569D5060D4650515DE7");
    }

    public final String getUserId() {
        if (this.loginStrategy == Strategy.TUNION_SDK) {
            ITUnionLoginService iTUnionLoginService = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
            // Returns an empty string when the SDK service is missing.
            return iTUnionLoginService != null ? iTUnionLoginService.getUserId() : "";
        } else {
            // H5 strategy: the user id that parseCallbackParams stored.
            return DeviceStore.getStringValue("4F9D6F421CA16898BC0012417B3E05BC");
        }
    }

    public static String encryptUserId(String userId) {
        byte[] encrypted = null;
        // A null, empty or shorter-than-12 id gives an empty string.
        if (!StringUtils.isEmpty(userId) && userId.length() >= 12) {
            // Only the first 8 and last 2 characters count. Example: "abcdefghijkl" hashes
            // "abcdefghkl", so the middle characters never change the result.
            String head = userId.substring(0, 8);
            String tail = userId.substring(userId.length() - 2);
            try {
                String md5 = EndecodeUtil.MD5((head + tail).getBytes("UTF-8"));
                if (md5 != null) {
                    // The MD5 text is AES-128 encrypted; a null hash or a null encryption result
                    // ends in an empty string.
                    encrypted = EncryptHelper.encrypt(md5.getBytes("UTF-8"), EncryptMethod.SECURE_AES128);
                }
            } catch (UnsupportedEncodingException e) {
                ExceptionHandler.processSilentException(e);
            }
            if (encrypted != null) {
                return EndecodeUtil.base64Encode2String(encrypted, 8);
            }
        }
        return "";
    }

    public final boolean parseCallbackParams(String[] params) {
        // Needs at least three elements. A shorter or null array throws, and the catch turns that
        // into false.
        try {
            // Stored before decoding, so it stays stored even when the parsing below fails.
            DeviceStore.setStringValue("A39FC6BE7E422AF65474E48C04E10348", params[2]);
            // Base64 decode, then the native decode; a null from either step returns false.
            byte[] base64Decode = EndecodeUtil.base64Decode(params[0].getBytes("utf-8"), 2);
            if (base64Decode != null) {
                byte[] nativeM9Decode = SystemHelper.getInstance().nativeM9Decode(base64Decode);
                if (nativeM9Decode != null) {
                    String payload = new String(nativeM9Decode, "utf-8");
                    int uidIndex = payload.indexOf("&uid=");
                    if (uidIndex != -1) {
                        // The token runs from character 6 up to "&uid=", and the user id is
                        // everything after it. Example: with "&uid=" at index 20, the token is
                        // characters 6–19 and the id starts at 25. An index below 6 throws and
                        // ends in false.
                        String token = payload.substring(6, uidIndex);
                        String userId = payload.substring(uidIndex + 5);
                        DeviceStore.setStringValue("E6E4F19336166569D5060D4650515DE7", token);
                        DeviceStore.setStringValue("4F9D6F421CA16898BC0012417B3E05BC", userId);
                        new StringBuilder(" parseTaobaoParams ").append(token).append(" ").append(userId);
                        // This flag makes initLoginSdk choose H5 on every later start.
                        DeviceStore.setBoolean("95AB8BB03418D0CBC3CED12FAF5238F5", true);
                        if (this.resultCallback != null) {
                            // The map is null here; token and user id are only in DeviceStore.
                            this.resultCallback.onComplete(null);
                        }
                        StatReporter.LoginStatHolder.getInstance();
                        StatReporter.statTaobaoLogin(101, 0);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
        return false;
    }

    public static String getAuthorizeUrl() {
        return authorizeUrl;
    }
}
