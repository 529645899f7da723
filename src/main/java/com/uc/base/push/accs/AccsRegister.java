/*
 * Wraps the ACCS and Agoo SDK calls that configure the push client, bind the app and the Agoo
 * service, set an alias, attach a vendor token and unbind. initialize only writes configuration
 * values and static fields. Each SDK outcome is reported through a callback object
 * (BindAppCallback, AgooBindCallback, AliasCallback, UnregisterCallback) that posts a Bundle to
 * PushHandlerService via PushNotifyDispatcher, so results arrive as messages, not as return
 * values.
 */
package com.uc.base.push.accs;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.client.AccsConfig;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UTMini;
import com.taobao.accs.utl.UtilityImpl;
import com.taobao.agoo.a_2;

import java.util.Collections;
import java.util.List;

import org.android.agoo.accs.AgooService;

public class AccsRegister {
    /**
     * Points the client at fixed channel and center hosts and IPs, passing the same values for all
     * three slots of each setter, and stores AccsPushIntentService's class name in
     * com.taobao.accs.client.a.dDf.
     */
    public static void initialize(Context context, boolean debug, String authCode) {
        AccsConfig.setAuthCode(authCode);
        AccsConfig.setChannelHosts("channel.push.example", "channel.push.example", "channel.push.example");
        AccsConfig.setAccsCenterHosts("center.push.example", "center.push.example", "center.push.example");
        AccsConfig.setChannelIps(new String[]{"203.0.113.10"}, new String[]{"203.0.113.10"}, new String[]{"203.0.113.10"});
        AccsConfig.setAccsCenterIps(new String[]{"203.0.113.20", "203.0.113.21"}, new String[]{"203.0.113.20", "203.0.113.21"}, new String[]{"203.0.113.20", "203.0.113.21"});
        AccsConfig.setTnetPubkey(10, 10);
        // The main process name is the package name plus ":push", e.g. package com.example.app
        // gives com.example.app:push.
        AccsConfig.setMainProcessName(context.getPackageName() + ":push");
        com.taobao.accs.client.a.dDf = AccsPushIntentService.class.getName();
        AccsConfig.setChannelReuse(false);
        List emptyList = Collections.EMPTY_LIST;
        if (emptyList != null) {
            anet.channel.strategy.dispatch.d.eZx = (String[]) emptyList.toArray(new String[0]);
        }
        // With debug set, ALog stops using Tlog; no other setting in initialize depends on debug.
        if (debug) {
            ALog.setUseTlog(false);
            anet.channel.util.b.acg();
            ALog.setUseTlog(false);
        }
    }

    /**
     * Runs two independent bindings: bindApp reports through BindAppCallback wrapped in
     * com.taobao.agoo.c, and runs only when context is non-null; the Agoo bind then checks
     * context, appKey and ttId by throwing NullPointerException into its own catch, so a bad
     * argument is only logged and AgooBindCallback is never handed to the SDK.
     */
    public static void register(Context context, String appKey, String appSecret, String ttId) {
        BindAppCallback bindAppListener = new BindAppCallback(context);
        if (context == null) {
            ALog.e("TaobaoRegister", "register context null");
        } else {
            ALog.i("TaobaoRegister", "register", "appKey", appKey, "ttid", ttId);
            Context applicationContext = context.getApplicationContext();
            ACCSManager.bindApp(context, appKey, appSecret, ttId, new com.taobao.agoo.c(applicationContext, bindAppListener, appKey, ttId));
        }
        AgooBindCallback agooBindCallback = new AgooBindCallback(context);
        try {
            if (context == null) {
                throw new NullPointerException("Context==null");
            } else if (TextUtils.isEmpty(appKey)) {
                throw new NullPointerException("appkey==null");
            } else if (TextUtils.isEmpty(ttId)) {
                throw new NullPointerException("ttId==null");
            } else {
                org.android.agoo.common.a.l(context, appKey, ttId);
                // The callback sits in a static field of AgooService, so a later register call
                // overwrites the one set here.
                AgooService.dEL = agooBindCallback;
                ACCSManager.bindService(context, "agooSend");
                UTMini.getInstance().commitEvent(66001, "bindAgoo", UtilityImpl.be(context));
            }
        } catch (Throwable th) {
            ALog.e("TaobaoRegister", "bindAgoo", th, new Object[0]);
        }
    }

    public static String getRegId(Context context) {
        return com.taobao.accs.client.c.bV(context).lc(context.getPackageName()) ? org.android.agoo.common.a.cc(context) : null;
    }

    /**
     * Reports outcomes through AliasCallback as message 15728645: error code 504.1 for a missing
     * appkey, deviceId, context or alias, for la(packageName) returning false, or for an empty
     * request id; immediate success, with no request sent, when dDE already equals alias. A
     * Throwable inside the try is only logged and the callback is not called.
     */
    public static void setAlias(Context context, String alias) {
        boolean aliasAlreadySet = true;
        com.taobao.agoo.b aliasCallback = new AliasCallback(alias, context);
        ALog.i("TaobaoRegister", "setAlias", "alias", alias);
        String appkey = UtilityImpl.getAppkey(context);
        String deviceId = org.android.agoo.common.a.cc(context);
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(deviceId) || context == null || TextUtils.isEmpty(alias)) {
            aliasCallback.kP("504.1");
            ALog.e("TaobaoRegister", "setAlias param null", "appkey", appkey, "deviceId", deviceId, "alias", alias, "context", context);
            return;
        }
        try {
            com.taobao.accs.client.c accsClient = com.taobao.accs.client.c.bV(context.getApplicationContext());
            if (accsClient.dDE == null || !accsClient.dDE.equals(alias)) {
                aliasAlreadySet = false;
            }
            if (aliasAlreadySet) {
                ALog.i("TaobaoRegister", "Alias already set", "alias", alias);
                aliasCallback.onSuccess();
            } else if (com.taobao.accs.client.c.bV(context).la(context.getPackageName())) {
                // The shared AgooDeviceCmd data listener is created and registered once per
                // process, on the first alias request that reaches this branch.
                if (a_2.dxK == null) {
                    a_2.dxK = new com.taobao.agoo.a.a_2();
                    ACCSManager.registerDataListener(context, "AgooDeviceCmd", a_2.dxK);
                }
                com.taobao.agoo.a.a.a request = new com.taobao.agoo.a.a.a();
                request.appKey = appkey;
                request.deviceId = deviceId;
                request.alias = alias;
                request.cmd = "setAlias";
                byte[] requestBytes = request.MK();
                String sendRequest = ACCSManager.sendRequest(context, new ACCSManager.AccsRequest(null, "AgooDeviceCmd", requestBytes, null));
                // Pending callbacks are kept in dxM keyed by the id sendRequest returned; an empty
                // id leaves nothing to key on, so failure is reported at once.
                if (TextUtils.isEmpty(sendRequest)) {
                    aliasCallback.kP("504.1");
                } else {
                    aliasCallback.dxL = alias;
                    a_2.dxK.dxM.put(sendRequest, aliasCallback);
                }
            } else {
                aliasCallback.kP("504.1");
            }
        } catch (Throwable th) {
            ALog.e("TaobaoRegister", "setAlias", th, new Object[0]);
        }
    }

    /**
     * Only two channel strings map to a token type; any other channel, or null, leaves tokenType
     * null and the method does nothing.
     */
    public static void bindToken(Context context, String channel, String token) {
        String tokenType = "huawei".equals(channel) ? "HW_TOKEN" : "xiaomi".equals(channel) ? "MI_TOKEN" : null;
        if (!TextUtils.isEmpty(tokenType)) {
            new org.android.agoo.control.b().init(context);
            org.android.agoo.control.b.l(token, tokenType, true);
        }
    }

    /**
     * Unlike register, bad arguments throw NullPointerException to the caller, and
     * UnregisterCallback is stored in AgooService.dEM only after all three checks pass.
     */
    public static void unregister(Context context, String appKey, String ttId) {
        UnregisterCallback unregisterCallback = new UnregisterCallback(context);
        if (context == null) {
            throw new NullPointerException("context==null");
        } else if (TextUtils.isEmpty(appKey)) {
            throw new NullPointerException("appkey==null");
        } else if (TextUtils.isEmpty(ttId)) {
            throw new NullPointerException("ttId==null");
        } else {
            AgooService.dEM = unregisterCallback;
            ACCSManager.unbindService(context, "agooSend");
            UTMini.getInstance().commitEvent(66001, "unregister", UtilityImpl.be(context));
        }
    }
}
