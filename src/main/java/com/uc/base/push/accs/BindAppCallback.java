/*
 * Reports the ACCS bindApp result as message 15728643 with channel accs: onSuccess sends the
 * string it receives as payload, while kP sends its string as the error code instead and sends no
 * payload.
 */
package com.uc.base.push.accs;

import android.content.Context;
import android.os.Bundle;

/**
 * AccsRegister.register creates one per call and hands it to bindApp wrapped in com.taobao.agoo.c.
 */
final class BindAppCallback extends com.taobao.agoo.d {

    final Context context;

    BindAppCallback(Context context) {
        this.context = context;
    }

    @Override // d
    public final void onSuccess(String str) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("buildin_key_is_success", true);
        bundle.putString("buildin_key_channel", "accs");
        bundle.putString("buildin_key_payload", str);
        PushNotifyDispatcher.sendToService(this.context, 15728643, bundle);
    }

    @Override // d
    public final void kP(String str) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("buildin_key_is_success", false);
        bundle.putString("buildin_key_channel", "accs");
        bundle.putString("buildin_key_error_code", str);
        PushNotifyDispatcher.sendToService(this.context, 15728643, bundle);
    }
}
