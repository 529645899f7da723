/*
 * Adapts a Sina Weibo SSO implementation obtained from SinaSsoAuthFactory to the ISSOAuthHandler
 * calls and to framework messages. When the factory returns null, no message is registered and the
 * start, cancel and listener calls do nothing. Otherwise the handler subscribes to
 * MSG_SSO_AUTH_RESULT and passes that message's two int arguments and its Intent to the
 * implementation's handleResult.
 */
package com.uc.infoflow.qiqu.business.share.send;

import android.content.Intent;
import android.os.Message;

import com.uc.framework.core.BaseWindowController;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.share.export.SinaSsoAuthFactory;

public final class WeiboSsoAuthHandler extends BaseWindowController implements ISSOAuthHandler {

    private SinaWeiboSSOAuthInterface ssoAuthInterface;

    public WeiboSsoAuthHandler() {
        ssoAuthInterface = SinaSsoAuthFactory.createSinaWeiboSso(mContext);
        if (ssoAuthInterface != null) {
            registerMessage(MessageIds.MSG_SSO_AUTH_RESULT);
        }
    }

    @Override
    public final void startSSOAuth() {
        if (ssoAuthInterface != null) {
            ssoAuthInterface.startSSOAuth();
        }
    }

    @Override
    public final void cancelSSOAuth() {
        if (ssoAuthInterface != null) {
            ssoAuthInterface.cancelSSOAuth();
        }
    }

    @Override
    public final void setLoginListener(ISSOLoginResultListener loginListener) {
        if (ssoAuthInterface != null) {
            ssoAuthInterface.setLoginListener(loginListener);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == MessageIds.MSG_SSO_AUTH_RESULT && ssoAuthInterface != null) {
            // msg.obj must be an Intent or null, or the cast throws. super.handleMessage runs for
            // every message, after any SSO forwarding.
            ssoAuthInterface.handleResult(msg.arg1, msg.arg2, (Intent) msg.obj);
        }
        super.handleMessage(msg);
    }
}
