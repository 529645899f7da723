/*
 * Receives the WeChat SDK's callback after a share or login returns to the app. It turns the
 * outcome into a toast and forwards login auth codes to the rest of the app. onCreate builds the
 * API object, registers the app id, and hands the launching intent to handleIntent with this
 * activity as handler, which leads to onReq or onResp. onNewIntent does the same for an instance
 * that is reused. Both call finish right after dispatch, so the activity has no UI of its own.
 */
package com.uc.infoflow.qiqu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.share.export.WeChatApiHolder;
import com.uc.infoflow.qiqu.business.share.ShareStatistics;
import com.uc.infoflow.qiqu.AppConfig;
import com.uc.util.base.log.Log;

/**
 * 微信
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
    /**
     * Stays null when createWxApi returns null; the intent is then not handled, but the activity
     * still finishes.
     */
    private IWXAPI mWXApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWXApi = WeChatApiHolder.createWxApi(getApplicationContext());
        if (mWXApi != null) {
            mWXApi.registerApp(AppConfig.getWeixinAppId());
            mWXApi.handleIntent(getIntent(), this);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {	
    	super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newer one rather
        // than the launching intent.
        setIntent(intent);
        if(mWXApi != null){
            mWXApi.handleIntent(intent, this);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        // ignore
    }

    @Override
    public void onResp(BaseResp resp) {
        // The error text is the default, so any errCode not listed below, and ERR_AUTH_DENIED
        // whose case only breaks, shows it.
        String result = getResources().getString(R.string.share_send_wechat_send_error);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = getResources().getString(R.string.share_send_wechat_send_success);
                // A login response passes its code on as MSG_WECHAT_AUTH_CODE through
                // MessageDispatcher; a share response only records a success statistic.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp wretsp = (SendAuth.Resp)resp;
                    String code = wretsp.code;
                    Log.d("WXEntryActivity", "auth code received");
                    Message msg = Message.obtain();
                    msg.what = MessageIds.MSG_WECHAT_AUTH_CODE;
                    msg.obj = code;
                    MessageDispatcher.getInstance().sendMessage(msg);
                } else if (resp instanceof SendMessageToWX.Resp) {
                    ShareStatistics.getInstance().recordShareSuccess();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = getResources().getString(R.string.share_send_wechat_send_cancel);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = getResources().getString(R.string.share_send_wechat_send_unsupport_error);
                break;
        }
        if (result != null) {
            ToastManager.getInstance().showText(result, 1);
        }
    }
}
