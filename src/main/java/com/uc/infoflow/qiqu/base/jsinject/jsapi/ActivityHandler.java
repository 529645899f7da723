/*
 * Answers the JavaScript call activity.createToken with an encrypted token built from a
 * device-store value and the configured channel. Any other api name returns null.
 */
package com.uc.infoflow.qiqu.base.jsinject.jsapi;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptMethod;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.base.jsinject.JSApiManager;
import com.uc.infoflow.qiqu.base.jsinject.JSApiResult;
import com.uc.infoflow.qiqu.ConfigManager;
import com.uc.model.DeviceStore;

import org.json.JSONObject;

/**
 * activity API.
 */
public final class ActivityHandler extends BaseJsHandler implements JSApiManager.IJsSdkHandler {
	@Override
	public JSApiResult execute(String api, JSONObject params, int callId, String refer) {
	    // activity.createToken
	    if ("activity.createToken".equals(api)) {
	        return buildToken();
	    }
		return null;
	}

    private static JSApiResult buildToken() {
        JSApiResult result = null;
        JSONObject json = new JSONObject();
        try {
            String utDid = DeviceStore.getStringValue("UBIUtdId");
            String channelId = ConfigManager.ConfigHolder.getInstance().getConfigString("channel");
            // The plain text is the two values joined by a semicolon. For example, device value D
            // and channel C give "D;C". That text is encrypted with SECURE_AES128 and returned as
            // {"token": ...}.
            String origin = utDid + ";" + channelId;
            String token = EncryptHelper.encrypt(origin, EncryptMethod.SECURE_AES128);
            json.put("token", token);
            result = new JSApiResult(JSApiResult.JsResultStatus.OK, json);
        } catch (Exception e) {
            // Any failure while reading or encrypting yields UNKNOWN_ERROR with an empty payload
            // rather than a partial token.
            result = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
            ExceptionHandler.processSilentException(e);
        }
        return result;
    }
}
