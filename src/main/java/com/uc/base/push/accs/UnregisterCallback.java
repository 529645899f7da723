/*
 * Reports the Agoo unbind result as message 15728644 with only a success flag, dropping the
 * failure strings; AccsRegister.unregister stores it in AgooService.dEM.
 */
package com.uc.base.push.accs;

import android.content.Context;
import android.os.Bundle;

import org.android.agoo.common.CallBack;

final class UnregisterCallback implements CallBack {

    final Context context;
    UnregisterCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("buildin_key_is_success", true);
        PushNotifyDispatcher.sendToService(this.context, 15728644, bundle);
    }

    @Override
    public final void onFailure(String str, String str2) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("buildin_key_is_success", false);
        PushNotifyDispatcher.sendToService(this.context, 15728644, bundle);
    }
}
