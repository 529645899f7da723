// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): the Xiaomi push service's delivery to the app.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Hands a message or command result as a broadcast to the app's receivers (the
 * manifest's intent filters), as the Xiaomi push service does. Runs and tests hand messages in
 * here ({@link #deliver}).
 */
public final class MiPushDelivery {
    public static final String KEY_MESSAGE_TYPE = "message_type";
    public static final String KEY_MESSAGE = "key_message";
    public static final int TYPE_PASS_THROUGH = 1;
    public static final int TYPE_NOTIFICATION_ARRIVED = 2;
    public static final int TYPE_NOTIFICATION_CLICKED = 3;
    public static final int TYPE_COMMAND_RESULT = 4;

    private MiPushDelivery() {
    }

    /** Delivers the message (a MiPushMessage, or a MiPushCommandMessage for TYPE_COMMAND_RESULT). */
    public static void deliver(Context context, int type, Serializable message) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
        intent.setPackage(app.getPackageName());
        intent.putExtra(KEY_MESSAGE_TYPE, type);
        intent.putExtra(KEY_MESSAGE, message);
        app.sendBroadcast(intent);
    }
}
