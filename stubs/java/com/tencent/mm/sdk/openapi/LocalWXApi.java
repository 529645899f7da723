// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk): plays the WeChat app on this device.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Answers each request as WeChat would for a signed-in local test user: a sign-in request gets
 * {@link #TEST_USER_AUTH_CODE} (which the local account stand-in server exchanges for that user's
 * token), a share is reported as sent. The answer goes to the app's own
 * {@code <package>.wxapi.WXEntryActivity}, as WeChat does.
 */
public final class LocalWXApi implements IWXAPI {
    /** Authorization code handed back for the local test user. */
    public static final String TEST_USER_AUTH_CODE = "local-test-user-wechat-code";
    /** Open id of the local test user. */
    public static final String TEST_USER_OPEN_ID = "local-test-user-wechat";

    private final Context mContext;
    private String mAppId;

    LocalWXApi(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        mAppId = appId;
        return true;
    }

    /** The stand-in is the installed WeChat. */
    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || mContext == null) {
            return false;
        }
        BaseResp resp;
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = TEST_USER_AUTH_CODE;
            auth.state = ((SendAuth.Req) req).state;
            resp = auth;
        } else if (req instanceof SendMessageToWX.Req) {
            resp = new SendMessageToWX.Resp();
        } else {
            return false;
        }
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = req.transaction;
        resp.openId = TEST_USER_OPEN_ID;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        extras.putString("_wxapi_appid", mAppId);
        Intent intent = new Intent();
        intent.setClassName(mContext.getPackageName(), mContext.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null) {
            return false;
        }
        Bundle extras = intent.getExtras();
        if (extras == null || !extras.containsKey("_wxapi_command_type")) {
            return false;
        }
        BaseResp resp;
        switch (extras.getInt("_wxapi_command_type")) {
            case SendAuth.COMMAND_TYPE:
                resp = new SendAuth.Resp();
                break;
            case SendMessageToWX.COMMAND_TYPE:
                resp = new SendMessageToWX.Resp();
                break;
            default:
                return false;
        }
        resp.fromBundle(extras);
        handler.onResp(resp);
        return true;
    }
}
