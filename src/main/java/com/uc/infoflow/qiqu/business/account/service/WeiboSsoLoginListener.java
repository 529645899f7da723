/*
 * Turns the SSO auth outcome into a result for the service's resultCallback and clears loggingIn
 * first in both cases. Failure sends an error map with NAME 1002, the SSO error code as ERROR, and
 * ACTION LOGIN. Success with data sends a TOKEN/NAME map built from the bundle.
 */
package com.uc.infoflow.qiqu.business.account.service;

import android.os.Bundle;

import com.uc.infoflow.qiqu.business.share.send.ISSOLoginResultListener;
import com.uc.infoflow.qiqu.business.share.send.SsoLoginResult;

import java.util.HashMap;

final class WeiboSsoLoginListener implements ISSOLoginResultListener {
    final WeiboPlugService service;

    WeiboSsoLoginListener(WeiboPlugService weiboPlugService) {
        this.service = weiboPlugService;
    }

    @Override
    public final void onSSOLoginFailed(SsoLoginResult moduleRevision) {
        this.service.loggingIn = false;
        HashMap hashMap = new HashMap();
        hashMap.put("NAME", "1002");
        // The numeric error code is stored as its decimal string.
        hashMap.put("ERROR", String.valueOf(moduleRevision.errorCode));
        hashMap.put("ACTION", "LOGIN");
        // resultCallback must be set, as it is called without a null check.
        this.service.resultCallback.onError(hashMap);
    }

    @Override
    public final void onSSOLoginComplete(SsoLoginResult moduleRevision) {
        this.service.loggingIn = false;
        // A null result or null data ends the login without any callback.
        if (moduleRevision != null && moduleRevision.data != null) {
            IPlugResultInterface callback = this.service.resultCallback;
            Bundle bundle = moduleRevision.data;
            HashMap hashMap;
            if (bundle == null) {
                hashMap = null;
            } else {
                hashMap = new HashMap();
                // A missing access_token puts null under TOKEN instead of failing, unlike
                // buildLoginResult.
                hashMap.put("TOKEN", bundle.getString("access_token"));
                hashMap.put("NAME", "1002");
            }
            callback.onComplete(hashMap);
        }
    }
}
