/*
 * Bridges web-page JavaScript calls to the account module. "account.openLoginWindow" dispatches a
 * login message, and "account.getUserInfo" returns the current account with encrypted signatures.
 * Opening a login window stores the page's callback and window id in this instance; notify later
 * reads them when an account state change arrives and runs the callback once in that window. Any
 * other method name makes execute return null.
 */
package com.uc.infoflow.qiqu.base.jsinject.jsapi;

import android.os.Bundle;
import android.os.Message;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptMethod;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.jsinject.JSApiResult;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.util.base.endecode.EndecodeUtil;

import java.util.HashMap;

import org.json.JSONObject;

public final class AccountJsHandler extends com.uc.infoflow.qiqu.base.jsinject.jsapi.BaseJsHandler implements INotify, com.uc.infoflow.qiqu.base.jsinject.JSApiManager.IJsSdkHandler {
    /**
     * JavaScript expression saved by openLoginWindow and run by notify after a matching state
     * change; a second openLoginWindow before then overwrites it, and notify nulls it once used.
     */
    private String loginCallback;
    /**
     * Window that called openLoginWindow, so that loginCallback runs in that same page.
     */
    private int windowId;

    /**
     * Registering here is what lets notify receive ACCOUNT_STATE_CHANGED events for this handler.
     */
    public AccountJsHandler() {
        NotificationCenter.getInstance().register(this, NotificationIds.ACCOUNT_STATE_CHANGED);
    }

    @Override
    public final JSApiResult execute(String method, JSONObject args, int callerWindowId, String callerUrl) {
        Message obtain;
        Bundle bundle;
        JSApiResult result = null;
        if ("account.openLoginWindow".equals(method)) {
            if (args == null) {
                result = INVALID;
            } else {
                // Both fields are set even when "loginCallback" is absent; optString then yields
                // an empty string, which notify treats as no pending callback.
                this.windowId = callerWindowId;
                this.loginCallback = args.optString("loginCallback");
                String loginType = args.optString("loginType");
                MessageDispatcher dispatcher = MessageDispatcher.getInstance();
                obtain = Message.obtain();
                // The three recognised loginType values all send MSG_THIRD_PARTY_LOGIN and differ
                // only in arg2 (1005, 1001, 1002).
                if ("uc".equals(loginType)) {
                    obtain.what = MessageIds.MSG_THIRD_PARTY_LOGIN;
                    obtain.arg2 = 1005;
                } else if ("qq".equals(loginType)) {
                    obtain.what = MessageIds.MSG_THIRD_PARTY_LOGIN;
                    obtain.arg2 = 1001;
                } else if ("sina".equals(loginType)) {
                    obtain.what = MessageIds.MSG_THIRD_PARTY_LOGIN;
                    obtain.arg2 = 1002;
                } else {
                    obtain.what = MessageIds.MSG_OPEN_LOGIN_WINDOW;
                    obtain.arg1 = -2;
                    obtain.arg2 = 3;
                    bundle = new Bundle();
                    bundle.putInt("windowId", callerWindowId);
                    obtain.setData(bundle);
                    WaStatTracker.getInstance();
                    WaStatTracker.reportLoginAppear(3);
                    StatReporter.LoginStatHolder.getInstance().mFrom = 3;
                }
                dispatcher.sendMessage(obtain);
                // OK is returned as soon as the message is sent; the login outcome reaches the
                // page only through loginCallback.
                result = new JSApiResult(JSApiResult.JsResultStatus.OK, "");
            }
        } else if ("account.getUserInfo".equals(method)) {
            result = getUserInfo(args);
        }
        return result;
    }

    /**
     * Returns {"result":"failed"} when there is no account. Otherwise it returns both signatures,
     * nickname, avatar_url, and the uid under both "uid" and "uId". A JSON error yields INVALID,
     * and args must be non-null even though only vCode is read.
     */
    private static JSApiResult getUserInfo(JSONObject args) {
        if (args == null) {
            return INVALID;
        }
        String vCode = args.optString("vCode");
        AccountInfo account = AccountManager2.getInstance().getAccount(false);
        JSONObject result = new JSONObject();
        if (account == null) {
            try {
                result.put("result", "failed");
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
                return INVALID;
            }
        } else {
            String uid = account.mUid;
            String nickname = account.nickname;
            // Both signatures use the literal string "null" as token. JSONObject.put with a null
            // value removes the key, so "sign_wg" is left out when buildSign returns null for a
            // short vCode.
            String buildSign = buildSign(vCode, "null", uid, nickname);
            String buildTokenSign = buildTokenSign("null", uid, nickname);
            try {
                result.put("result", "success");
                result.put("sign_wg", buildSign);
                result.put("kps_wg", buildTokenSign);
                result.put("nickname", nickname);
                result.put("uid", uid);
                result.put("uId", uid);
                result.put("avatar_url", account.avatarUrl);
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
                return INVALID;
            }
        }
        return new JSApiResult(JSApiResult.JsResultStatus.OK, result.toString());
    }

    /**
     * Returns null unless vCode has at least six characters. It joins vCode's first five
     * characters, token, uid, nickname and vCode's last character, then takes the MD5 of that and
     * encrypts it with SECURE_AES128. The result is Base64-encoded with flag 2. Example: vCode
     * "abcdefg", token "null", uid "7" and nickname "n" give the text "abcdenull7ng" to hash.
     */
    public static String buildSign(String vCode, String token, String uid, String nickname) {
        if (StringUtils.isEmpty(vCode) || vCode.length() < 6) {
            return null;
        }
        String sign = vCode.substring(0, 5) + token + uid + nickname + vCode.substring(vCode.length() - 1);
        sign = EndecodeUtil.MD5(sign.getBytes());
        return EndecodeUtil.base64Encode2String(EncryptHelper.encrypt(sign.getBytes(), EncryptMethod.SECURE_AES128), 2);
    }

    /**
     * Encrypts the query-style text "token=<token>&uid=<uid>&nickname=<nickname>" with the same
     * cipher and encoding as buildSign, with no vCode involved.
     */
    public static String buildTokenSign(String token, String uid, String nickname) {
        token = "token=" + token + "&uid=" + uid + "&nickname=" + nickname;
        return EndecodeUtil.base64Encode2String(EncryptHelper.encrypt(token.getBytes(), EncryptMethod.SECURE_AES128), 2);
    }

    /**
     * Only getUserInfo asks to run on the main thread; openLoginWindow does not.
     */
    @Override
    public final boolean shouldInvokeInMainThread(String method) {
        if ("account.getUserInfo".equals(method)) {
            return true;
        }
        return false;
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        if (notificationEvent.id == NotificationIds.ACCOUNT_STATE_CHANGED) {
            Bundle bundle = (Bundle) notificationEvent.extObj;
            if (bundle != null) {
                int i = bundle.getInt("status");
                // Only status values 101 and 105 trigger the callback, and only while one is
                // pending from openLoginWindow.
                if ((i == 101 || i == 105) && !StringUtils.isEmpty(this.loginCallback)) {
                    i = this.windowId;
                    String callback = this.loginCallback;
                    // Cleared before dispatch so that later state changes cannot run the same
                    // callback again.
                    this.loginCallback = null;
                    HashMap hashMap = new HashMap();
                    // For loginCallback "onLogin()" the page receives "javascript:onLogin();",
                    // executed in the window stored by openLoginWindow.
                    hashMap.put("js", "javascript:" + callback + ";");
                    hashMap.put("url", "");
                    hashMap.put("windowID", Integer.valueOf(i));
                    Message obtain = Message.obtain();
                    obtain.what = MessageIds.MSG_EXECUTE_JS;
                    obtain.obj = hashMap;
                    MessageDispatcher.getInstance().sendMessage(obtain);
                }
            }
        }
    }
}
