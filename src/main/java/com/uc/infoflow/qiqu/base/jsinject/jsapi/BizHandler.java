/*
 * Answers two page JS calls that each need a non-empty "pkg" parameter. execute sends biz.queryApp
 * to a lookup that reports whether that package is installed and its version name. It sends
 * biz.startApp to a launch of that package's entry activity. Both work through the application
 * context's PackageManager.
 */
package com.uc.infoflow.qiqu.base.jsinject.jsapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.base.jsinject.InstanceHolder;
import com.uc.infoflow.qiqu.base.jsinject.JSApiManager;
import com.uc.infoflow.qiqu.base.jsinject.JSApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * biz API: whether an app is installed (biz.queryApp) and starting it (biz.startApp). The other
 * biz calls go through JSApiManager's messages.
 */
public final class BizHandler extends BaseJsHandler implements JSApiManager.IJsSdkHandler {
    private final InstanceHolder mApiConfig;

    public BizHandler(InstanceHolder apiConfig) {
        this.mApiConfig = apiConfig;
    }

    @Override
    public JSApiResult execute(String api, JSONObject params, int callId, String refer) {
        if ("biz.queryApp".equals(api)) {
            return queryApp(params);
        } else if ("biz.startApp".equals(api)) {
            return startApp(params);
        }
        // Any other api name gets null from this handler.
        return null;
    }

    private static JSApiResult queryApp(JSONObject params) {
        // optString yields an empty string when "pkg" is absent, so the length check catches a
        // missing key as well as an empty one.
        String packageName = params == null ? null : params.optString("pkg");
        if (packageName == null || packageName.length() == 0) {
            return INVALID;
        }
        JSONObject json = new JSONObject();
        try {
            PackageManager packageManager = AppContextHolder.getApplicationContext().getPackageManager();
            try {
                // Written as true first; if the lookup below throws NameNotFoundException, this
                // entry is overwritten with false and no version is added.
                json.put("installed", true);
                json.put("version", packageManager.getPackageInfo(packageName, 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                json.put("installed", false);
            }
        } catch (JSONException e) {
            ExceptionHandler.processSilentException(e);
            return UNKNOWN_ERROR;
        }
        return new JSApiResult(JSApiResult.JsResultStatus.OK, json);
    }

    private static JSApiResult startApp(JSONObject params) {
        String packageName = params == null ? null : params.optString("pkg");
        if (packageName == null || packageName.length() == 0) {
            return INVALID;
        }
        Context context = AppContextHolder.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null when the package is not installed or has no launchable activity.
        if (intent == null) {
            return UNKNOWN_ERROR;
        }
        // Needed because the activity is started from the application context rather than from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return new JSApiResult(JSApiResult.JsResultStatus.OK, "");
    }
}
