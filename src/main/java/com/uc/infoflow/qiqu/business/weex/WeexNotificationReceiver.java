/*
 * Singleton listener that turns app-wide notifications into Weex events. Its constructor
 * subscribes to eight notification ids; createContext builds a WeexContext and records it under
 * its page name. On each notification, notify gathers the WeexApp of every recorded context, then
 * builds a JSON payload from the event's Bundle and emits it to those apps through
 * WeexEventDispatcher, or sets the global image mode, or passes the contexts on for JS callback
 * dispatch.
 */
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
    /**
     * Page name to WeexContext; in this class entries are added only by createContext.
     */
    ConcurrentHashMap contextMap = new ConcurrentHashMap();
    private WeexEventDispatcher jsBridge = new WeexEventDispatcher();

    public static WeexNotificationReceiver getInstance() {
        // Double-checked locking, so only the first caller creates the instance and its
        // registrations.
        if (INSTANCE == null) {
            synchronized (WeexNotificationReceiver.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WeexNotificationReceiver();
                }
            }
        }
        return INSTANCE;
    }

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
     * A second context for the same page name replaces the first in the map.
     */
    public final WeexContext createContext(Context context, String pageName, int appType) {
        WeexContext weexContext = new WeexContext(context, pageName, appType, (byte) 0);
        this.contextMap.put(pageName, weexContext);
        return weexContext;
    }

    /**
     * Snapshot of the recorded contexts themselves, used for JS callback results.
     */
    private ArrayList collectContexts() {
        ArrayList contexts = new ArrayList();
        for (Iterator iterator = ((AbstractMap) this.contextMap).keySet().iterator(); iterator.hasNext();) {
            String pageName = (String) iterator.next();
            contexts.add((WeexContext) this.contextMap.get(pageName));
        }
        return contexts;
    }

    @Override
    public void notify(NotificationEvent event) {
        // The app list is built before the event id is checked, so every emitting branch sees the
        // same snapshot.
        ArrayList apps = new ArrayList();
        for (Iterator iterator = ((AbstractMap) this.contextMap).keySet().iterator(); iterator.hasNext();) {
            String pageName = (String) iterator.next();
            apps.add(((WeexContext) this.contextMap.get(pageName)).weexApp);
        }
        if (event.id == NotificationIds.ACCOUNT_STATE_CHANGED) {
            int status = ((Bundle) event.extObj).getInt("status");
            // Only status codes 101, 103 and 105 produce an event; other statuses are ignored.
            if (status == 101 || status == 103 || status == 105) {
                JSONObject payload;
                String avatarUrl;
                AccountInfo account = AccountManager2.getInstance().getAccount(false);
                // Without an account the uid and avatar are empty strings and status is 0;
                // last_login_time is added only with an account.
                String uid = "";
                if (account != null) {
                    uid = account.mUid;
                }
                if (account != null) {
                    avatarUrl = account.avatarUrl;
                } else {
                    avatarUrl = "";
                }
                try {
                    payload = new JSONObject();
                    payload.put("ucid", uid);
                    payload.put("status", account == null ? 0 : 1);
                    if (account != null) {
                        payload.put("last_login_time", account.lastLoginTime);
                    }
                    payload.put("avatar_url", avatarUrl);
                    // uidE stays empty for an empty uid; uidWg is computed with the default
                    // method.
                    payload.put("uidE", StringUtils.isEmpty(uid) ? "" : EncryptHelper.encrypt(uid, EncryptMethod.M9));
                    payload.put("uidWg", EncryptHelper.encrypt(uid, EncryptHelper.getDefaultMethod()));
                } catch (Exception e) {
                    // When building the payload fails, the event is still emitted with an empty
                    // string.
                    payload = null;
                }
                WeexEventDispatcher.emitToPages("account.onAccountStateChange", payload != null ? payload.toString() : "", apps);
                return;
            }
            return;
        } else if (event.id == NotificationIds.THEME_CHANGED) {
            WeexEventDispatcher.notifyThemeChanged(apps);
            return;
        } else if (event.id == NotificationIds.COMMENT_CHANGED) {
            Bundle bundle = (Bundle) event.extObj;
            // A null Bundle emits nothing; putOpt skips null strings, so absent Bundle keys are
            // left out of the JSON.
            if (bundle != null) {
                JSONObject payload = new JSONObject();
                try {
                    payload.putOpt("dataStr", bundle.getString("dataStr"));
                    payload.putOpt("lastSendContent", bundle.getString("lastSendContent"));
                    payload.putOpt("parent", bundle.getString("parent"));
                } catch (JSONException e) {
                }
                WeexEventDispatcher.emitToPages("comment.commentChange", payload.toString(), apps);
                return;
            }
            return;
        } else if (event.id == NotificationIds.FAVORITE_STATUS_CHANGED) {
            Bundle bundle = (Bundle) event.extObj;
            if (bundle != null) {
                JSONObject payload = new JSONObject();
                try {
                    // A missing action key reads as 0.
                    payload.putOpt("action", Integer.valueOf(bundle.getInt("action")));
                } catch (JSONException e) {
                }
                WeexEventDispatcher.emitToPages("biz.onFavoStatusChange", payload.toString(), apps);
                return;
            }
            return;
        } else if (event.id == NotificationIds.IMAGE_SETTING_CHANGED) {
            // Mode 1 only when the stored flag is set and the device is not on Wi-Fi, mode 2
            // otherwise, with the current network type name in both cases.
            if (DeviceStore.getBoolean("17cfbff7ecf256c18a4e1827d2f2dc57", false) && !NetworkUtil.isWifi()) {
                WeexManager.getInstance().setImageMode(1, NetworkUtil.getNetworkTypeName());
                return;
            } else {
                WeexManager.getInstance().setImageMode(2, NetworkUtil.getNetworkTypeName());
                return;
            }
        } else if (event.id == NotificationIds.JS_CALLBACK_RESULT) {
            Bundle bundle = (Bundle) event.extObj;
            // Receives the contexts rather than their apps, and the Bundle unchecked.
            WeexEventDispatcher.dispatchCallback(collectContexts(), bundle);
            return;
        } else if (event.id == NotificationIds.MESSAGE_RECEIVED) {
            Bundle bundle = (Bundle) event.extObj;
            // Same pattern as the comment change: a null Bundle emits nothing and absent keys are
            // omitted.
            if (bundle != null) {
                JSONObject payload = new JSONObject();
                try {
                    payload.putOpt("sub_type", bundle.getString("sub_type"));
                    payload.putOpt("wm_id", bundle.getString("wm_id"));
                    payload.putOpt("action", bundle.getString("action"));
                } catch (JSONException e) {
                }
                WeexEventDispatcher.emitToPages("message", payload.toString(), apps);
                return;
            }
            return;
        } else {
            return;
        }
    }
}
