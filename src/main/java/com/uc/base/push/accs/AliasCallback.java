/*
 * Reports alias results as message 15728645 with channel accs and the requested alias as payload,
 * so the receiver can match a result to its alias even on failure; kP adds the error code.
 */
package com.uc.base.push.accs;

import android.content.Context;
import android.os.Bundle;

final class AliasCallback extends com.taobao.agoo.b {

    final String alias;
    final Context context;

    AliasCallback(String str, Context context) {
        this.alias = str;
        this.context = context;
    }

    @Override // b
    public final void onSuccess() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("buildin_key_is_success", true);
        bundle.putString("buildin_key_channel", "accs");
        bundle.putString("buildin_key_payload", this.alias);
        PushNotifyDispatcher.sendToService(this.context, 15728645, bundle);
    }

    /**
     * AccsRegister.setAlias passes 504.1 here for every failure it detects itself.
     */
    @Override // b
    public final void kP(String str) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("buildin_key_is_success", false);
        bundle.putString("buildin_key_channel", "accs");
        bundle.putString("buildin_key_payload", this.alias);
        bundle.putString("buildin_key_error_code", str);
        PushNotifyDispatcher.sendToService(this.context, 15728645, bundle);
    }
}
