/*
 * Wraps one JS API call as a Runnable. When it runs, the handler executes the named API with its
 * parameters, mode and token. The result then goes back to the manager, which sends it to the page
 * with the saved callback id, callback name and mode.
 */
package com.uc.infoflow.qiqu.base.jsinject;

import org.json.JSONObject;

final class JsApiRunnable implements Runnable {
    final JSApiManager manager;
    final JSApiManager.IJsSdkHandler handler;
    final String apiName;
    final JSONObject params;
    final int mode;
    final String token;
    final String callbackId;
    final String callbackName;

    JsApiRunnable(JSApiManager manager, JSApiManager.IJsSdkHandler handler, String apiName, JSONObject params, int mode, String token, String callbackId, String callbackName) {
        this.manager = manager;
        this.handler = handler;
        this.apiName = apiName;
        this.params = params;
        this.mode = mode;
        this.token = token;
        this.callbackId = callbackId;
        this.callbackName = callbackName;
    }

    @Override
    public final void run() {
        JSApiResult jsapiresult = handler.execute(apiName, params, mode, token);
        // Handlers can return null, for example JsApiWeMediaHandler on an unknown name. Turning
        // null into UNKNOWN_ERROR means the page still gets a reply.
        if (jsapiresult == null)
            jsapiresult = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
        manager.sendResultWithMode(jsapiresult, callbackId, callbackName, mode);
    }
}
