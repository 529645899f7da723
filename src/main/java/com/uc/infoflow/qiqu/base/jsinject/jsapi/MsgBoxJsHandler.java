package com.uc.infoflow.qiqu.base.jsinject.jsapi;

import com.uc.base.system.SystemHelper;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.account.msgbox.MsgBoxAccountInfo;
import com.uc.util.base.endecode.EndecodeUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class MsgBoxJsHandler extends com.uc.infoflow.qiqu.base.jsinject.jsapi.BaseJsHandler implements com.uc.infoflow.qiqu.base.jsinject.JSApiManager.IJsSdkHandler {
    @Override
    public final com.uc.infoflow.qiqu.base.jsinject.JSApiResult execute(String str, JSONObject jSONObject, int i, String str2) {
        return "notification.getMsgBoxInfo".equals(str) ? getMsgBoxInfo(jSONObject) : null;
    }

    private static com.uc.infoflow.qiqu.base.jsinject.JSApiResult getMsgBoxInfo(JSONObject jSONObject) {
        com.uc.infoflow.qiqu.base.jsinject.JSApiResult jsResultStatus;
        Object accountObject = MessageDispatcher.getInstance().sendMessageSync(MessageIds.MSG_GET_MSG_BOX_INFO);
        if (accountObject instanceof MsgBoxAccountInfo) {
            MsgBoxAccountInfo accountInfo = (MsgBoxAccountInfo) accountObject;
            JSONObject jSONObject2 = new JSONObject();
            try {
                jSONObject2.put("userNick", accountInfo.userNick);
                jSONObject2.put("messageTypeId", accountInfo.messageTypeId);
                jSONObject2.put("key", accountInfo.key);
                jSONObject2.put("uid", accountInfo.uid);
                String optString = jSONObject != null ? jSONObject.optString("code") : "";
                String lowerCase = EndecodeUtil.MD5((accountInfo.uid + accountInfo.userNick + optString).getBytes("UTF-8")).toLowerCase();
                jSONObject2.put("requestId", lowerCase);
                jSONObject2.put("token", SystemHelper.generateToken(lowerCase));
                jsResultStatus = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, jSONObject2.toString());
            } catch (UnsupportedEncodingException e) {
                ExceptionHandler.processFatalException(e);
                jsResultStatus = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.UNKNOWN_ERROR, e.getMessage());
            } catch (JSONException e2) {
                ExceptionHandler.processFatalException(e2);
                jsResultStatus = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.UNKNOWN_ERROR, e2.getMessage());
            }
        } else {
            jsResultStatus = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
        }
        return jsResultStatus;
    }

    @Override
    public final boolean shouldInvokeInMainThread(String str) {
        if ("notification.getMsgBoxInfo".equals(str)) {
            return true;
        }
        return false;
    }
}
