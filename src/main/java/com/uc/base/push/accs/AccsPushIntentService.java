/*
 * Receives pushes through the Agoo intent service base class and forwards each one to
 * PushHandlerService via PushNotifyDispatcher as message 15728640; the registration and error
 * hooks are left empty.
 */
package com.uc.base.push.accs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.agoo.TaobaoBaseIntentService;

public class AccsPushIntentService extends TaobaoBaseIntentService {
    @Override
    protected void onMessage(Context context, Intent intent) {
        // Missing extras come back as null and are stored in the bundle as null, so the forwarded
        // bundle can carry a null body, source or title.
        String body = intent.getStringExtra("body");
        String messageSource = intent.getStringExtra("message_source");
        String title = intent.getStringExtra("buildin_key_title");
        Bundle bundle = new Bundle();
        bundle.putString("buildin_key_channel", "accs");
        bundle.putString("buildin_key_channel_source", messageSource);
        bundle.putString("buildin_key_payload", body);
        bundle.putString("buildin_key_title", title);
        PushNotifyDispatcher.sendToService(context, 15728640, bundle);
    }

    @Override
    @Deprecated
    protected void onRegistered(Context context, String str) {
    }

    @Override
    @Deprecated
    protected void onUnregistered(Context context, String str) {
    }

    @Override
    @Deprecated
    protected void onError(Context context, String str) {
    }
}
