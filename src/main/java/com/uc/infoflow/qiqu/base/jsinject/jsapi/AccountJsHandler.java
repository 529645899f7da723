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
    private String loginCallback;
    private int windowId;

    public AccountJsHandler() {
        NotificationCenter.getInstance().register(this, NotificationIds.ACCOUNT_STATE_CHANGED);
    }

    @Override
    public final JSApiResult execute(String str, JSONObject jSONObject, int i, String str2) {
        Message obtain;
        Bundle bundle;
        JSApiResult jSApiResult = null;
        if ("account.openLoginWindow".equals(str)) {
            if (jSONObject == null) {
                jSApiResult = INVALID;
            } else {
                this.windowId = i;
                this.loginCallback = jSONObject.optString("loginCallback");
                str2 = jSONObject.optString("loginType");
                MessageDispatcher dispatcher = MessageDispatcher.getInstance();
                obtain = Message.obtain();
                if ("uc".equals(str2)) {
                    obtain.what = MessageIds.MSG_THIRD_PARTY_LOGIN;
                    obtain.arg2 = 1005;
                } else if ("qq".equals(str2)) {
                    obtain.what = MessageIds.MSG_THIRD_PARTY_LOGIN;
                    obtain.arg2 = 1001;
                } else if ("sina".equals(str2)) {
                    obtain.what = MessageIds.MSG_THIRD_PARTY_LOGIN;
                    obtain.arg2 = 1002;
                } else {
                    obtain.what = MessageIds.MSG_OPEN_LOGIN_WINDOW;
                    obtain.arg1 = -2;
                    obtain.arg2 = 3;
                    bundle = new Bundle();
                    bundle.putInt("windowId", i);
                    obtain.setData(bundle);
                    WaStatTracker.getInstance();
                    WaStatTracker.reportLoginAppear(3);
                    StatReporter.LoginStatHolder.getInstance().mFrom = 3;
                }
                dispatcher.sendMessage(obtain);
                jSApiResult = new JSApiResult(JSApiResult.JsResultStatus.OK, "");
            }
        } else if ("account.getUserInfo".equals(str)) {
            jSApiResult = getUserInfo(jSONObject);
        }
        return jSApiResult;
    }

    private static JSApiResult getUserInfo(JSONObject jSONObject) {
        if (jSONObject == null) {
            return INVALID;
        }
        String optString = jSONObject.optString("vCode");
        AccountInfo account = AccountManager2.getInstance().getAccount(false);
        JSONObject jSONObject2 = new JSONObject();
        if (account == null) {
            try {
                jSONObject2.put("result", "failed");
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
                return INVALID;
            }
        } else {
            String str = account.mUid;
            String str2 = account.nickname;
            String buildSign = buildSign(optString, "null", str, str2);
            String buildTokenSign = buildTokenSign("null", str, str2);
            try {
                jSONObject2.put("result", "success");
                jSONObject2.put("sign_wg", buildSign);
                jSONObject2.put("kps_wg", buildTokenSign);
                jSONObject2.put("nickname", str2);
                jSONObject2.put("uid", str);
                jSONObject2.put("uId", str);
                jSONObject2.put("avatar_url", account.avatarUrl);
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
                return INVALID;
            }
        }
        return new JSApiResult(JSApiResult.JsResultStatus.OK, jSONObject2.toString());
    }

    public static String buildSign(String str, String str2, String str3, String str4) {
        if (StringUtils.isEmpty(str) || str.length() < 6) {
            return null;
        }
        String str5 = str.substring(0, 5) + str2 + str3 + str4 + str.substring(str.length() - 1);
        str5 = EndecodeUtil.MD5(str5.getBytes());
        return EndecodeUtil.base64Encode2String(EncryptHelper.encrypt(str5.getBytes(), EncryptMethod.SECURE_AES128), 2);
    }

    public static String buildTokenSign(String str, String str2, String str3) {
        str = "token=" + str + "&uid=" + str2 + "&nickname=" + str3;
        return EndecodeUtil.base64Encode2String(EncryptHelper.encrypt(str.getBytes(), EncryptMethod.SECURE_AES128), 2);
    }

    @Override
    public final boolean shouldInvokeInMainThread(String str) {
        if ("account.getUserInfo".equals(str)) {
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
                if ((i == 101 || i == 105) && !StringUtils.isEmpty(this.loginCallback)) {
                    i = this.windowId;
                    String str = this.loginCallback;
                    this.loginCallback = null;
                    HashMap hashMap = new HashMap();
                    hashMap.put("js", "javascript:" + str + ";");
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
