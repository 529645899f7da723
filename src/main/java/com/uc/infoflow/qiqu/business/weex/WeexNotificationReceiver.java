package com.uc.infoflow.qiqu.business.weex;

import android.content.Context;
import android.os.Bundle;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptMethod;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.model.DeviceStore;
import com.uc.weex.WeexManager;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexNotificationReceiver implements INotify {
    private static WeexNotificationReceiver INSTANCE;
    ConcurrentHashMap contextMap = new ConcurrentHashMap();
    private WeexEventDispatcher jsBridge = new WeexEventDispatcher();

    /**
     * Lazily created under the class lock on first use.
     */
    public static WeexNotificationReceiver getInstance() {
        if (INSTANCE == null) {
            synchronized (WeexNotificationReceiver.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WeexNotificationReceiver();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Registers for every notification id handled in notify when the singleton is first created.
     */
    private WeexNotificationReceiver() {
        NotificationCenter.getInstance().register(this, NotificationIds.ACCOUNT_STATE_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.COMMENT_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.FAVORITE_STATUS_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.UNHANDLED_EVENT);
        NotificationCenter.getInstance().register(this, NotificationIds.IMAGE_SETTING_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.JS_CALLBACK_RESULT);
        NotificationCenter.getInstance().register(this, NotificationIds.MESSAGE_RECEIVED);
    }

    /**
     * Contexts are keyed by page name. A second context for the same name replaces the first,
     * which then receives no more events.
     */
    public final WeexContext createContext(Context context, String pageName, int appType) {
        WeexContext weexContext = new WeexContext(context, pageName, appType, (byte) 0);
        this.contextMap.put(pageName, weexContext);
        return weexContext;
    }

    /**
     * Snapshot of the contexts for the JS callback dispatch.
     */
    private ArrayList collectContexts() {
        ArrayList arrayList = new ArrayList();
        for (Iterator iterator = ((AbstractMap) this.contextMap).keySet().iterator(); iterator.hasNext();) {
            String str = (String) iterator.next();
            arrayList.add((WeexContext) this.contextMap.get(str));
        }
        return arrayList;
    }

    @Override
    public void notify(NotificationEvent event) {
        // Contexts sharing a group share one WeexApp, so the same app can appear more than once
        // here.
        ArrayList arrayList = new ArrayList();
        for (Iterator iterator = ((AbstractMap) this.contextMap).keySet().iterator(); iterator.hasNext();) {
            String str = (String) iterator.next();
            arrayList.add(((WeexContext) this.contextMap.get(str)).weexApp);
        }
        if (event.id == NotificationIds.ACCOUNT_STATE_CHANGED) {
            int i = ((Bundle) event.extObj).getInt("status");
            // Only these status codes emit an event; all others are ignored.
            if (i == 101 || i == 103 || i == 105) {
                JSONObject jSONObject;
                String str2;
                AccountInfo account = AccountManager2.getInstance().getAccount(false);
                String str3 = "";
                if (account != null) {
                    str3 = account.mUid;
                }
                if (account != null) {
                    str2 = account.avatarUrl;
                } else {
                    str2 = "";
                }
                String str4 = str2;
                String str5 = str3;
                JSONObject jSONObject2 = null;
                try {
                    jSONObject = new JSONObject();
                    jSONObject.put("ucid", str5);
                    // With no account, status is 0, uid and avatar are empty and last_login_time
                    // is left out. uidE stays empty for an empty uid, while uidWg is still
                    // encrypted.
                    int i2 = account == null ? 0 : 1;
                    jSONObject.put("status", i2);
                    if (account != null) {
                        jSONObject.put("last_login_time", account.lastLoginTime);
                    }
                    jSONObject.put("avatar_url", str4);
                    jSONObject.put("uidE", StringUtils.isEmpty(str5) ? "" : EncryptHelper.encrypt(str5, EncryptMethod.M9));
                    jSONObject.put("uidWg", EncryptHelper.encrypt(str5, EncryptHelper.getDefaultMethod()));
                } catch (Exception e) {
                    // Any failure while building the payload sends an empty string instead.
                    jSONObject = jSONObject2;
                }
                WeexEventDispatcher.emitToPages("account.onAccountStateChange", jSONObject != null ? jSONObject.toString() : "", arrayList);
                return;
            }
            return;
        } else if (event.id == NotificationIds.THEME_CHANGED) {
            WeexEventDispatcher.notifyThemeChanged(arrayList);
            return;
        } else if (event.id == NotificationIds.COMMENT_CHANGED) {
            Bundle bundle = (Bundle) event.extObj;
            if (bundle != null) {
                JSONObject jSONObject3 = new JSONObject();
                try {
                    // putOpt skips null values, so keys missing from the bundle are left out of
                    // the payload.
                    jSONObject3.putOpt("dataStr", bundle.getString("dataStr"));
                    jSONObject3.putOpt("lastSendContent", bundle.getString("lastSendContent"));
                    jSONObject3.putOpt("parent", bundle.getString("parent"));
                } catch (JSONException e2) {
                }
                WeexEventDispatcher.emitToPages("comment.commentChange", jSONObject3.toString(), arrayList);
                return;
            }
            return;
        } else if (event.id == NotificationIds.FAVORITE_STATUS_CHANGED) {
            Bundle bundle2 = (Bundle) event.extObj;
            if (bundle2 != null) {
                JSONObject jSONObject4 = new JSONObject();
                try {
                    // A missing "action" is read as 0.
                    jSONObject4.putOpt("action", Integer.valueOf(bundle2.getInt("action")));
                } catch (JSONException e3) {
                }
                WeexEventDispatcher.emitToPages("biz.onFavoStatusChange", jSONObject4.toString(), arrayList);
                return;
            }
            return;
        } else if (event.id == NotificationIds.IMAGE_SETTING_CHANGED) {
            // Mode 1 only when the stored flag is on and the network is not Wi-Fi. Otherwise mode
            // 2.
            if (DeviceStore.getBoolean("17cfbff7ecf256c18a4e1827d2f2dc57", false) && !NetworkUtil.isWifi()) {
                WeexManager.getInstance().setImageMode(1, NetworkUtil.getNetworkTypeName());
                return;
            } else {
                WeexManager.getInstance().setImageMode(2, NetworkUtil.getNetworkTypeName());
                return;
            }
        } else if (event.id == NotificationIds.JS_CALLBACK_RESULT) {
            Bundle bundle3 = (Bundle) event.extObj;
            // Receives the contexts rather than the apps, and the bundle as given, even when it is
            // null.
            WeexEventDispatcher.dispatchCallback(collectContexts(), bundle3);
            return;
        } else if (event.id == NotificationIds.MESSAGE_RECEIVED) {
            Bundle bundle4 = (Bundle) event.extObj;
            if (bundle4 != null) {
                JSONObject jSONObject5 = new JSONObject();
                try {
                    jSONObject5.putOpt("sub_type", bundle4.getString("sub_type"));
                    jSONObject5.putOpt("wm_id", bundle4.getString("wm_id"));
                    jSONObject5.putOpt("action", bundle4.getString("action"));
                } catch (JSONException e4) {
                }
                WeexEventDispatcher.emitToPages("message", jSONObject5.toString(), arrayList);
                return;
            }
            return;
        } else {
            return;
        }
    }
}
