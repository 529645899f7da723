/*
 * Builds the JSON body for the conversion call from device, app and ad-zone fields and hands it to
 * JsonRequest, which reports back through the given ResponseCallback. buildParams merges AppInfo,
 * NetClient's global app key and ad zone id, and an optional AliMMEntity into one flat map before
 * wrapping it as JSON.
 */
package com.telnenor.tunion.core.trade;

import android.text.TextUtils;

import com.telnenor.tunion.core.coreservice.net.NetClient;
import com.telnenor.tunion.core.coreservice.net.callback.ResponseCallback;
import com.telnenor.tunion.core.coreservice.net.request.AliMMEntity;
import com.telnenor.tunion.core.coreservice.net.request.JsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConvertRequest extends JsonRequest {

    com.telnenor.tunion.core.util.AppInfo appInfo;

    public ConvertRequest(com.telnenor.tunion.core.util.AppInfo ai, String url, JSONObject params, ResponseCallback listener) {
        super(1, url, params, listener);
        this.appInfo = ai;
    }

    @Override
    public Map<String, String> getHeaders() {
        return super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() {
        return (HashMap<String, String>) super.getParams();
    }

    /**
     * ai must be non-null because it is read first. acookie, appkey, subpid and unid are added
     * only when non-empty. adzoneid comes from the entity, else from NetClient's global value,
     * else is left out. With a null entity, no entity or ad-zone field is sent, not even the
     * global one. Extra params are merged last, so a key such as url or os there overwrites the
     * value set above.
     */
    public static JSONObject buildParams(com.telnenor.tunion.core.util.AppInfo ai, AliMMEntity entity) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("aliapp", ai.getAliApp());
        if (!TextUtils.isEmpty(ai.getAcookie())) {
            result.put("acookie", ai.getAcookie());
        }
        result.put("mcid", ai.getMcid());
        // os is the literal android followed directly by the OS version string, with no separator.
        result.put("os", "android" + com.telnenor.tunion.core.util.AppInfo.getOsVersion());
        result.put("deviceModel", com.telnenor.tunion.core.util.AppInfo.getDeviceModel());
        result.put("packageName", ai.getPackageName());
        result.put("sdkVersion", "0.2.2");
        result.put("appVersion", ai.getAppVersion());
        // appkey
        if (!TextUtils.isEmpty(NetClient.getInstance().getAppKey())) {
            result.put("appkey", NetClient.getInstance().getAppKey());
        }

        if (entity != null) {
            if (!TextUtils.isEmpty(entity.adzoneId)) {
                result.put("adzoneid", entity.adzoneId);
            } else {
                // default adzone id
                if (!TextUtils.isEmpty(NetClient.getInstance().adzoneId)) {
                    // The global ad zone is used only when the entity carries none of its own.
                    result.put("adzoneid", NetClient.getInstance().getAdzoneId());
                }
            }
            if (!TextUtils.isEmpty(entity.subPid)) {
                result.put("subpid", entity.subPid);
            }

            if (!TextUtils.isEmpty(entity.unionId)) {
                result.put("unid", entity.unionId);
            }

            if (entity.extraParams != null && entity.extraParams.size() > 0) {
                result.putAll(entity.extraParams);
            }
        }

        return new JSONObject(result);
    }
}
