/*
 * Singleton for WeChat login. It creates the WeChat API from the app context and registers the app
 * id when one is configured. It also sets up a business handler whose replies go to
 * WeChatTokenListener. buildLoginResult turns a JSON token reply into a TOKEN/OPENID/NAME map.
 */
package com.uc.infoflow.qiqu.business.account.service;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.business.IBusinessHandlerListener;
import com.uc.business.SimpleBusinessHandler;
import com.uc.infoflow.qiqu.AppConfig;
import com.uc.infoflow.qiqu.business.share.export.WeChatApiHolder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeixinPlugService extends BasePlugService {
    private static WeixinPlugService instance = null;
    /**
     * Initialized before the constructor body runs, so the constructor can register it.
     */
    private IBusinessHandlerListener businessListener = new WeChatTokenListener(this);
    public SimpleBusinessHandler businessHandler;
    public IPlugResultInterface resultCallback;
    /**
     * Created during field initialization, so it exists before the constructor registers the app
     * id.
     */
    public IWXAPI wxApi = WeChatApiHolder.createWxApi(AppContextHolder.getContext());

    public static WeixinPlugService getInstance() {
        if (instance == null) {
            instance = new WeixinPlugService();
        }
        return instance;
    }

    private WeixinPlugService() {
        AppContextHolder.getContext();
        String appId = AppConfig.getWeixinAppId();
        // An empty or missing app id leaves the API unregistered.
        if (!StringUtils.isEmpty(appId)) {
            this.wxApi.registerApp(appId);
        }
        this.businessHandler = new SimpleBusinessHandler();
        this.businessHandler.addListener(this.businessListener);
    }

    /**
     * Returns null when access_token or openid is missing, as in WeChat's error answer, so the
     * login ends in its failure; "1003" identifies WeChat.
     */
    static HashMap buildLoginResult(JSONObject jSONObject) {
        HashMap hashMap = new HashMap();
        try {
            hashMap.put("TOKEN", jSONObject.getString("access_token"));
            // Both keys are required: if openid is missing, the map with the token already in it
            // is discarded.
            hashMap.put("OPENID", jSONObject.getString("openid"));
            hashMap.put("NAME", "1003");
        } catch (JSONException e) {
            ExceptionHandler.processSilentException(e);
            return null;
        }
        return hashMap;
    }
}
