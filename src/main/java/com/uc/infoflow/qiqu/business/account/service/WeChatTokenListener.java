/*
 * Turns the answer to the WeChat token business request into a result for WeixinPlugService's
 * resultCallback. Readable JSON goes through buildLoginResult to onComplete. A null body,
 * unparsable JSON or a failed request each end in onError(null). When resultCallback is null,
 * nothing is reported.
 */
package com.uc.infoflow.qiqu.business.account.service;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.business.IBusinessHandlerListener;
import com.uc.business.IBusinessRequest;
import com.uc.util.base.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class WeChatTokenListener implements IBusinessHandlerListener {
    final WeixinPlugService weChatService;

    WeChatTokenListener(WeixinPlugService weixinPlugService) {
        this.weChatService = weixinPlugService;
    }

    @Override
    public final void onBusinessRequestFinished(IBusinessRequest iBusinessRequest, byte[] bArr) {
        if (this.weChatService.resultCallback != null) {
            if (bArr == null) {
                this.weChatService.resultCallback.onError(null);
                return;
            }
            // Decoded with the platform default charset; the body must be a JSON object, or the
            // catch below reports an error.
            String str2 = new String(bArr);
            try {
                JSONObject jSONObject = new JSONObject(str2);
                // The token is logged only after onComplete returns normally.
                this.weChatService.resultCallback.onComplete(WeixinPlugService.buildLoginResult(jSONObject));
                Log.d("WeChatPlugService", "Token =" + jSONObject.toString());
            } catch (JSONException e) {
                ExceptionHandler.processSilentException(e);
                this.weChatService.resultCallback.onError(null);
            }
        }
    }

    @Override
    public final void onBusinessRequestFailed(int i, String str, IBusinessRequest iBusinessRequest) {
        Log.d("WeChatPlugService", "errorMsg =" + str);
        if (this.weChatService.resultCallback != null) {
            this.weChatService.resultCallback.onError(null);
        }
    }
}
