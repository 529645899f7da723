/*
 * Answers device.batteryLevel with the current battery level, read from the system's sticky
 * battery broadcast. Any other api name returns null.
 */
package com.uc.infoflow.qiqu.base.jsinject.jsapi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.base.jsinject.JSApiManager;
import com.uc.infoflow.qiqu.base.jsinject.JSApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * device API.
 *
 */
public final class DeviceHandler extends BaseJsHandler implements JSApiManager.IJsSdkHandler {
    
    @Override
    public JSApiResult execute(String api, JSONObject params, int callId, String refer) {
        JSApiResult result = null;
        if ("device.batteryLevel".equals(api)) {
            result = getBatteryLevel();
        }
        return result;
    }
    
    /**
     * 返回电池电量
     */
    private static JSApiResult getBatteryLevel() {
        JSONObject json = new JSONObject();
        Context ctx = AppContextHolder.getApplicationContext();
        // Registering a null receiver for ACTION_BATTERY_CHANGED registers nothing and just
        // returns the last sticky battery intent.
        Intent batteryStatus = ctx.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_LEVEL is the raw level, not a percentage; it is relative to EXTRA_SCALE, which is
        // not read. The value is 0 when the extra is absent, and the reply is {"level": n}.
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        try {
            json.put("level", level);
        } catch (JSONException e) {
            new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
            ExceptionHandler.processSilentException(e);
        }
        return new JSApiResult(JSApiResult.JsResultStatus.OK, json);
    }
}
