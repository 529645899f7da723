/*
 * Receives the MemberSDK init result for LoginManager.initSdk: success marks the manager
 * initialized before the caller hears it, while failure is logged under the manager's tag and
 * forwarded with the same code and message, leaving initialized unchanged.
 */
package com.telnenor.tunion.core.login;

import com.ali.auth.third.core.callback.InitResultCallback;
import com.telnenor.tunion.core.util.LogUtil;
import com.telnenor.tunion.sdk.TUnionLoginCallback;

class MemberInitCallback implements InitResultCallback {

    final LoginManager manager;

    final TUnionLoginCallback callback;

    MemberInitCallback(LoginManager manager, TUnionLoginCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        manager.initialized = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        LogUtil.error(manager.logTag, "onFailure:" + code + "," + message);
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }
}
