/*
 * Starts and stops the SDK by driving the login and trade services that ServiceManager binds to
 * their interfaces. initialize checks its arguments and the initialized flag, then asks the login
 * service to set itself up; only on that login callback's success path are the network client,
 * tracker and trade app link set up and the caller told of success. Failure paths report a
 * negative code or forward the login error. shutdown tears down the trade and login services and
 * empties the ServiceManager and CacheManager caches, so a later initialize works with fresh
 * service instances.
 */
package com.telnenor.tunion.core;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.context.KernelContext;
import com.telnenor.tunion.core.cache.CacheManager;
import com.telnenor.tunion.core.coreservice.net.NetClient;
import com.telnenor.tunion.core.util.DebugConfig;
import com.telnenor.tunion.core.util.Tracker;
import com.telnenor.tunion.core.login.LoginManager;
import com.telnenor.tunion.core.trade.TradeServiceImpl;
import com.telnenor.tunion.sdk.BaseService;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.ITUnionTradeService;
import com.telnenor.tunion.sdk.TUnionLoginCallback;
import com.telnenor.tunion.sdk.TUnionSDKInitCallback;

import org.json.JSONObject;

public class TUnionSdkCore implements BaseService {

    /**
     * True when assertions are not enabled for this class, so the debug check in initialize can
     * throw only when it is false.
     */
    private static final boolean assertionsDisabled;
    public boolean initialized;

    public TUnionSdkCore() {
        initialized = false;
    }

    static {
        boolean flag;
        if(!TUnionSdkCore.class.desiredAssertionStatus())
            flag = true;
        else
            flag = false;
        assertionsDisabled = flag;
    }

    public void init(Context context)
    {
    }

    /**
     * Codes: -10 null context or empty token, -11 already initialized, -1 no login service, -2 no
     * trade service. The -10 and -11 paths call the callback without a null check, so it must be
     * non-null there.
     */
    public synchronized void initialize(final Context context, String appId, final String sdkToken, final TUnionSDKInitCallback callback)
    {
        // With debug on and assertions enabled, an empty token throws AssertionError instead of
        // reaching the -10 failure.
        if(DebugConfig.debug)
            if(!assertionsDisabled && TextUtils.isEmpty(sdkToken))
                throw new AssertionError();
        if(context != null && !TextUtils.isEmpty(sdkToken)) {
            // The flag becomes true only after full success, so initialize may be retried after
            // any failure but is rejected after success until shutdown clears it.
            if(initialized)
            {
                callback.onFailure(-11, "sdk has initiated!");
                return;
            }
            initialized = false;
            CookieSyncManager.createInstance(context);
            // Comes from the shared ServiceManager cache, so this is the same instance that
            // shutdown later releases.
            LoginManager loginser = (LoginManager)getService(ITUnionLoginService.class);
            if(loginser == null || !(loginser instanceof LoginManager))
            {
                initialized = false;
                if(callback != null)
                    callback.onFailure(-1, "login service init failed");
            } else
            {
                loginser.initSdk(context, new TUnionLoginCallback() {

                    public void onSuccess()
                    {
                        // Read only after login set-up succeeded, then passed to both the net
                        // client and the trade app link.
                        String ak = KernelContext.getAppKey();
                        NetClient.getInstance().init(context, ak, sdkToken);
                        Tracker.track(context, "http://taobao.com", (JSONObject)null);
                        TradeServiceImpl tradeser = (TradeServiceImpl)getService(ITUnionTradeService.class);
                        if(tradeser == null || !(tradeser instanceof TradeServiceImpl))
                        {
                            if(callback != null)
                                callback.onFailure(-2, "sdk init failed");
                            initialized = false;
                        } else
                        {
                            // No user agent is supplied to initAppLink.
                            String ua = null;
                            tradeser.initAppLink(context, ak, ua, sdkToken);
                            // The flag is set and onSuccess fires only after the net client and
                            // trade service are set up.
                            initialized = true;
                            if(callback != null)
                                callback.onSuccess();
                        }
                    }

                    public void onFailure(int code, String msg)
                    {
                        // The login error code and message reach the caller unchanged.
                        initialized = false;
                        if(callback != null)
                            callback.onFailure(code, msg);
                    }

                });
            }
        } else
        {
            callback.onFailure(-10, "params can't be null");
            return;
        }
    }

    /**
     * Sets the global flag that initialize reads and mirrors it into MemberSDK's debug mode.
     */
    public void setDebug(boolean isDebug)
    {
        DebugConfig.debug = isDebug;
        if(isDebug)
        {
            MemberSDK.turnOnDebug();
        } else
        {
            MemberSDK.turnOffDebug();
        }
    }
    /**
     * Returns null for a null class; otherwise the singleton's cached instance, which is also null
     * when creation failed.
     */
    static Object getService(Class clazz)
    {
        if(clazz == null)
            return null;
        else
            return ServiceManager.getInstance().getService(clazz);
    }

    public void shutdown()
    {
        initialized = false;
        TradeServiceImpl tradeser = (TradeServiceImpl)getService(ITUnionTradeService.class);
        if(tradeser != null && (tradeser instanceof TradeServiceImpl))
            tradeser.clearSession();
        LoginManager loginser = (LoginManager)getService(ITUnionLoginService.class);
        // The login service is released whenever it exists, independent of the trade service.
        if(loginser != null && (loginser instanceof LoginManager))
            loginser.release();
        // Discarding the manager drops the cached services, so the next getService creates new
        // login and trade objects.
        ServiceManager.getInstance().clear();
        CacheManager.getInstance().clear();
    }

}
