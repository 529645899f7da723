/*
 * Singleton for Weibo login and share responses. The constructor connects two result paths to
 * resultCallback: the SSO auth interface reports through WeiboSsoLoginListener, and
 * businessHandler replies go through WeiboBusinessListener, which uses buildLoginResult. It also
 * registers the app with the Weibo share API and tells the SSO interface whether the Weibo client
 * is installed. getAuthorizeUrl builds the web authorize address with the same app id as the share
 * API.
 */
package com.uc.infoflow.qiqu.business.account.service;

import android.app.Activity;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.temp.ResTools;
import com.uc.business.IBusinessHandlerListener;
import com.uc.business.SimpleBusinessHandler;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.AppConfig;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.share.export.SinaSsoAuthFactory;
import com.uc.infoflow.qiqu.business.share.send.ISSOLoginResultListener;
import com.uc.infoflow.qiqu.business.share.send.SinaWeiboSSOAuthInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeiboPlugService extends BasePlugService {
    private static WeiboPlugService instance = null;
    /**
     * Replies to requests sent here reach businessListener, which the constructor registers.
     */
    public SimpleBusinessHandler businessHandler;
    /**
     * Field initializers run before the constructor body, so both listeners exist when the
     * constructor registers them.
     */
    private IBusinessHandlerListener businessListener = new WeiboBusinessListener(this);
    /**
     * Created with new in the constructor; its onResponse turns share response codes into toasts.
     */
    public CallbackActivity callbackActivity;
    /**
     * WeiboSsoLoginListener clears it on both success and failure.
     */
    public boolean loggingIn = false;
    public IPlugResultInterface resultCallback;
    private ISSOLoginResultListener ssoLoginListener = new WeiboSsoLoginListener(this);
    /**
     * Created during field initialization with the app context, before the constructor attaches
     * the login listener.
     */
    public SinaWeiboSSOAuthInterface ssoAuthInterface = SinaSsoAuthFactory.createSinaWeiboSso(AppContextHolder.getContext());
    public IWeiboShareAPI weiboApi;

    public class CallbackActivity extends Activity implements IWeiboHandler.Response {
        private CallbackActivity() {
        }

        @Override
        public void onResponse(BaseResponse baseResponse) {
            if (baseResponse != null) {
                // Code 0 shows a success toast and 2 a failure toast; any other code, or a null
                // response, shows nothing.
                switch (baseResponse.errCode) {
                    case 0:
                        ToastManager.getInstance().showWithType((byte) 5, ResTools.getUCString(R.string.share_send_success), 1000, ResTools.getColor("default_grayblue"));
                        return;
                    case 2:
                        ToastManager.getInstance().showWithType((byte) 5, ResTools.getUCString(R.string.share_send_failed), 1000, ResTools.getColor("default_grayblue"));
                        return;
                    default:
                        return;
                }
            }
        }
    }

    private WeiboPlugService() {
        this.ssoAuthInterface.setLoginListener(this.ssoLoginListener);
        this.businessHandler = new SimpleBusinessHandler();
        this.businessHandler.addListener(this.businessListener);
        // weiboApi must exist before isWeiboAppInstalled runs two lines below, or that check
        // returns false.
        this.weiboApi = WeiboShareSDK.createWeiboAPI(AppContextHolder.getContext(), AppConfig.getAdAppId());
        this.weiboApi.registerApp();
        this.ssoAuthInterface.setIsWeiboClientSupport(isWeiboAppInstalled());
        this.callbackActivity = new CallbackActivity();
    }

    public static WeiboPlugService getInstance() {
        if (instance == null) {
            instance = new WeiboPlugService();
        }
        return instance;
    }

    /**
     * Returns null when access_token is missing, as in the server's error answer, so the login
     * ends in its failure.
     */
    static HashMap buildLoginResult(JSONObject jSONObject) {
        HashMap hashMap = new HashMap();
        try {
            hashMap.put("TOKEN", jSONObject.getString("access_token"));
            hashMap.put("NAME", "1002");
        } catch (JSONException e) {
            return null;
        }
        return hashMap;
    }

    public final boolean isWeiboAppInstalled() {
        // Reports false when the API was not created.
        boolean installed = false;
        if (this.weiboApi != null) {
            installed = this.weiboApi.isWeiboAppInstalled();
        }
        return installed;
    }

    public static String getAuthorizeUrl() {
        String str = "";
        try {
            // Every Java platform supports UTF-8, so the empty-string fallback below is not
            // reached in practice.
            return String.format("https://api.weibo.com/oauth2/authorize?response_type=code&forcelogin=false&display=default&client_id=%s&scope=follow_app_official_microblog&redirect_uri=%s", new Object[]{AppConfig.getAdAppId(), URLEncoder.encode("http://www.sample-portal.example/", "UTF-8")});
        } catch (UnsupportedEncodingException e) {
            ExceptionHandler.processSilentException(e);
            return str;
        }
    }
}
