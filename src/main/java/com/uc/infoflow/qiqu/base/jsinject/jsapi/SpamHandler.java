package com.uc.infoflow.qiqu.base.jsinject.jsapi;

import com.uc.infoflow.qiqu.base.jsinject.JSApiManager;
import com.uc.infoflow.qiqu.base.jsinject.JSApiResult;

import org.json.JSONObject;

/**
 * spam API. No spam call is on the page whitelist, so every call is answered as unknown.
 */
public final class SpamHandler extends BaseJsHandler implements JSApiManager.IJsSdkHandler {
    @Override
    public JSApiResult execute(String api, JSONObject params, int callId, String refer) {
        return null;
    }
}
