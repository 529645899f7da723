/*
 * Receives the reply to a request sent through WeiboPlugService's business handler and turns it
 * into a login result for resultCallback. A null body or unparseable JSON gives onError(null).
 * Parsed JSON goes through buildLoginResult to onComplete, and a failed request also gives
 * onError(null).
 */
package com.uc.infoflow.qiqu.business.account.service;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.business.IBusinessHandlerListener;
import com.uc.business.IBusinessRequest;
import com.uc.util.base.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class WeiboBusinessListener implements IBusinessHandlerListener {
    final WeiboPlugService service;

    WeiboBusinessListener(WeiboPlugService weiboPlugService) {
        this.service = weiboPlugService;
    }

    @Override
    public final void onBusinessRequestFinished(IBusinessRequest iBusinessRequest, byte[] bArr) {
        // Without a result callback, a finished reply is dropped.
        if (this.service.resultCallback != null) {
            if (bArr == null) {
                this.service.resultCallback.onError(null);
                return;
            }
            // The bytes are decoded with the platform default charset.
            String str = new String(bArr);
            try {
                JSONObject jSONObject = new JSONObject(str);
                // Invalid JSON goes to onError; valid JSON without access_token reaches onComplete
                // with a null map, which the login listener takes as a failure.
                this.service.resultCallback.onComplete(WeiboPlugService.buildLoginResult(jSONObject));
                Log.d("WeiboPlugService", "Token received");
            } catch (JSONException e) {
                ExceptionHandler.processSilentException(e);
                this.service.resultCallback.onError(null);
            }
        }
    }

    @Override
    public final void onBusinessRequestFailed(int i, String str, IBusinessRequest iBusinessRequest) {
        Log.d("WeiboPlugService", "errorMsg =" + str);
        // resultCallback must be set before a request can fail, as it is called without a check
        // here.
        this.service.resultCallback.onError(null);
    }
}
