/*
 * Answers the "notification.getMsgBoxInfo" JavaScript call with the message-box account fields
 * plus a request id and token derived from them; other method names return null. The account is
 * fetched with a synchronous dispatcher message, and shouldInvokeInMainThread asks for this method
 * to run on the main thread.
 */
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
    public final com.uc.infoflow.qiqu.base.jsinject.JSApiResult execute(String method, JSONObject args, int windowId, String callerUrl) {
        return "notification.getMsgBoxInfo".equals(method) ? getMsgBoxInfo(args) : null;
    }

    /**
     * If the synchronous reply is not a MsgBoxAccountInfo, including null, the result is
     * UNKNOWN_ERROR with an empty body. Encoding or JSON errors are reported and returned as
     * UNKNOWN_ERROR carrying the exception message.
     */
    private static com.uc.infoflow.qiqu.base.jsinject.JSApiResult getMsgBoxInfo(JSONObject args) {
        com.uc.infoflow.qiqu.base.jsinject.JSApiResult result;
        Object accountObject = MessageDispatcher.getInstance().sendMessageSync(MessageIds.MSG_GET_MSG_BOX_INFO);
        if (accountObject instanceof MsgBoxAccountInfo) {
            MsgBoxAccountInfo accountInfo = (MsgBoxAccountInfo) accountObject;
            JSONObject info = new JSONObject();
            try {
                info.put("userNick", accountInfo.userNick);
                info.put("messageTypeId", accountInfo.messageTypeId);
                info.put("key", accountInfo.key);
                info.put("uid", accountInfo.uid);
                // code defaults to "" when args is null or lacks it. Example: uid "u1", userNick
                // "nick" and code "c9" give requestId as the lowercased MD5 of the UTF-8 bytes of
                // "u1nickc9", and the token is generated from that requestId.
                String code = args != null ? args.optString("code") : "";
                String requestId = EndecodeUtil.MD5((accountInfo.uid + accountInfo.userNick + code).getBytes("UTF-8")).toLowerCase();
                info.put("requestId", requestId);
                info.put("token", SystemHelper.generateToken(requestId));
                result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.OK, info.toString());
            } catch (UnsupportedEncodingException e) {
                ExceptionHandler.processFatalException(e);
                result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.UNKNOWN_ERROR, e.getMessage());
            } catch (JSONException e) {
                ExceptionHandler.processFatalException(e);
                result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.UNKNOWN_ERROR, e.getMessage());
            }
        } else {
            result = new com.uc.infoflow.qiqu.base.jsinject.JSApiResult(com.uc.infoflow.qiqu.base.jsinject.JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
        }
        return result;
    }

    @Override
    public final boolean shouldInvokeInMainThread(String method) {
        if ("notification.getMsgBoxInfo".equals(method)) {
            return true;
        }
        return false;
    }
}
