/*
 * Serves the base.* JavaScript calls. It checks which api names the whitelist accepts, reports the
 * app version, day/night display mode and image mode, echoes mode changes, and delivers a page's
 * reply to a pending native callback. execute dispatches on the exact api name and returns null
 * for a name it does not know. Each reply is a JSApiResult whose payload is a JSONObject or an
 * empty string. The whitelist and InstanceHolder are given once in the constructor, and only the
 * whitelist is read by the methods here.
 */
package com.uc.infoflow.qiqu.base.jsinject.jsapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.base.jsinject.InstanceHolder;
import com.uc.infoflow.qiqu.base.jsinject.JSApiManager;
import com.uc.infoflow.qiqu.base.jsinject.JSApiResult;
import com.uc.infoflow.qiqu.base.jsinject.JsApiJsInvoker;
import com.uc.infoflow.qiqu.base.jsinject.JsApiWhitelist;
import com.uc.model.DeviceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * base API.
 */
public final class BaseHandler extends BaseJsHandler implements JSApiManager.IJsSdkHandler {

	// 检查js中请求的api是否支持
	private JsApiWhitelist apiRegistry;
	/**
	 * Held from the constructor; none of the methods here read it.
	 */
	private InstanceHolder jsHostBridge;
	
	public BaseHandler(final JsApiWhitelist registry, final InstanceHolder wrapper) {
		apiRegistry = registry;
		jsHostBridge = wrapper;
	}
	
	@Override
	public JSApiResult execute(String api, JSONObject params, int callId, String refer) {
		JSApiResult jsCallResult = null;
		if ("base.checkAPI".equals(api)) {
			jsCallResult = checkApi(params);
		} else if ("base.getVersion".equals(api)) {
			jsCallResult = getVersionInfo();
		} else if ("base.displayMode".equals(api)) {
			jsCallResult = getDisplayMode();
		} else if ("base.onDisplayModeChange".equals(api)) {
			jsCallResult = onDisplayModeChange(params);
		} else if ("base.imageMode".equals(api)) {
			jsCallResult = getImageMode();
		} else if ("base.onImageModeChange".equals(api)) {
			jsCallResult = onImageModeChange(params);
		} else if ("base.invokeJsCallback".equals(api)) {
			// base.invokeJsCallback looks up the listener stored under params.callbackId in the
			// invoker's pendingCallbacks. It passes that listener the params.result object, which
			// is null when absent. The reply is OK whether or not a listener was found, so an
			// unknown id is not reported back to the page.
			JsApiJsInvoker invoker = JsApiJsInvoker.Holder.getInstance();
			String pending = params.optString("callbackId");
			JSONObject response = params.optJSONObject("result");
			JsApiJsInvoker.IJsCallback listener = (JsApiJsInvoker.IJsCallback) invoker.pendingCallbacks.get(pending);
			if (listener != null) {
				listener.onJsCallback(response);
			}
			jsCallResult = new JSApiResult(JSApiResult.JsResultStatus.OK, "");
		}
		return jsCallResult;
	}

    /**
     * 支持得到api列表
     * 
     * @return
     *     请求参数：{"apiList":["methodA","methodB"]}
     *     可支持：{"checkResult":{"methodA":"OK", "methodB":"NONE"}}
     *     不支持：{"checkResult":{"methodA":"NONE", "methodB":"NONE"}}
     */
    private JSApiResult checkApi(final JSONObject params) {
        JSApiResult result;
        try {
            // A missing or non-array apiList raises JSONException and gives INVALID_PARAM with an
            // empty payload.
            final JSONArray apiList = params.getJSONArray("apiList");
            final JSONObject checkResultJson = new JSONObject();
            // Only the first ten names are checked, so a list of 12 entries produces 10 keys. A
            // name listed twice maps to one key, so the result can hold fewer keys than were
            // checked.
            for (int i = 0; i < apiList.length() && i < 10; i++) {
                final String api = apiList.getString(i);
                if (apiRegistry.isApiAllowed(api)) {
                    checkResultJson.putOpt(api, "OK");
                } else {
                    checkResultJson.putOpt(api, "NONE");
                }
            }

            final JSONObject checkResult = new JSONObject();
            checkResult.put("checkResult", checkResultJson);
            result = new JSApiResult(JSApiResult.JsResultStatus.OK, checkResult);
        } catch (JSONException e) {
            result = new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "");
            ExceptionHandler.processSilentException(e);
        }
        return result;
    }
    
    /**
     * 获取客户端信息
     * 
     */
    private static JSApiResult getVersionInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("platform", "android");
            Context context = AppContextHolder.getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            
            // If the package lookup throws, the exception is logged silently and the reply is
            // still OK. It carries only the fields put before the failure, for example just
            // platform.
            json.put("ver", pi.versionName);
            // subver and lang are fixed strings, not read from the device.
            json.put("subver", "releaseqiqu");
            json.put("lang", "zh-cn");
        } catch (Exception e) {
            new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
            ExceptionHandler.processSilentException(e);
        }
        
        return new JSApiResult(JSApiResult.JsResultStatus.OK, json);
    }

    /**
     * 发送文章的日/夜间模式
     */
    private static JSApiResult getDisplayMode() {
        JSONObject json = new JSONObject();
        String mode;
        // The night flag is read from DeviceStore with false as fallback, so an unset flag reports
        // day.
        boolean isNight = DeviceStore.getBoolean("IsNightMode", false);
        if (isNight) {
            mode = "night";
        } else {
            mode = "day";
        }
        try {
            json.put("mode", mode);
        } catch (JSONException e) {
            new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
            ExceptionHandler.processSilentException(e);
        }
        return new JSApiResult(JSApiResult.JsResultStatus.OK, json);
    }

    /**
     * 当切换日/夜间模式时，返回给客户端
     */
    private static JSApiResult onDisplayModeChange(final JSONObject params) {
        JSONObject json = new JSONObject();
        JSApiResult result = null;
        // Without an isNightMode key the method returns null rather than an error result.
        if (params.has("isNightMode")) {
            boolean isNight = false;
            String mode;
            try {
                // getBoolean accepts a JSON boolean or the strings true/false. Any other value
                // leaves json empty, yet the reply is still OK with {}.
                isNight = params.getBoolean("isNightMode");
                if (isNight) {
                    mode = "night";
                } else {
                    mode = "day";
                }
                json.put("mode", mode);
            } catch (JSONException e) {
                new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
                ExceptionHandler.processSilentException(e);
            }
            result = new JSApiResult(JSApiResult.JsResultStatus.OK, json);
        }
        return result;
    }
    
    /**
     * 返回带图/不带图状态
     */
    private static JSApiResult getImageMode() {
        JSONObject json = new JSONObject();
        // Image mode is fixed: the reply is always {"image":"on"}, whatever any setting says.
        String image = "on";
        try {
            json.put("image", image);
        } catch (JSONException e) {
            new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
            ExceptionHandler.processSilentException(e);
        }
        return new JSApiResult(JSApiResult.JsResultStatus.OK, json);
    }
    
    /**
     * 改变设置带图/不带图状态时，返回给客户端
     */
    private static JSApiResult onImageModeChange(final JSONObject params) {
        JSONObject json = new JSONObject();
        JSApiResult result = null;
        // Same pattern as onDisplayModeChange. No image key gives null, true maps to on and false
        // to off. An unparsable value still yields OK with an empty object.
        if (params.has("image")) {
            boolean img = false;
            String image;
            try {
                img = params.getBoolean("image");
                if (img) {
                    image = "on";
                } else {
                    image = "off";
                }
                json.put("image", image);
            } catch (JSONException e) {
                new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
                ExceptionHandler.processSilentException(e);
            }
            result = new JSApiResult(JSApiResult.JsResultStatus.OK, json);
        }
        return result;
    }
    
}
