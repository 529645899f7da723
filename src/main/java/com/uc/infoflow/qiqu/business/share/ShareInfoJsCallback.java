package com.uc.infoflow.qiqu.business.share;

import com.uc.infoflow.qiqu.base.jsinject.JsApiJsInvoker;

import org.json.JSONObject;

/**
 * The web page's answer to "biz.onShare": the share details the page wants used, kept for the
 * share under the request's token (MSG_GET_JS_SHARE_PARAMS reads them back).
 */
final class ShareInfoJsCallback implements JsApiJsInvoker.IJsCallback {
    final ShareController controller;
    final String token;

    ShareInfoJsCallback(ShareController controller, String token) {
        this.controller = controller;
        this.token = token;
    }

    @Override
    public final void onJsCallback(JSONObject result) {
        controller.jsToken = token;
        controller.jsShareParams = result;
    }
}
