// Stand-in for the Huawei push SDK (com.huawei.android.pushagent): the Huawei push service's delivery to
// the app.
package com.huawei.android.pushagent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;


import java.util.UUID;

/**
 * Hands the push token ({@link #getToken}) and pushed messages ({@link #deliverMessage}, where runs
 * and tests hand them in) as a broadcast to the app's receivers (the
 * manifest's intent filters), as the Huawei push service does. The token is made once per install.
 */
public final class PushReceiver {
    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";

    private PushReceiver() {
    }

    /** Asks for the token; it arrives at the receivers' onToken. */
    public static void getToken(Context context) {
        String token;
        synchronized (PushReceiver.class) {
            SharedPreferences prefs = context.getSharedPreferences("huawei_push", Context.MODE_PRIVATE);
            token = prefs.getString("device_token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_token", token).apply();
            }
        }
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.putExtra("device_token", token);
        deliver(context, intent);
    }

    /** Delivers a pushed message to the receivers' onPushMsg. */
    public static void deliverMessage(Context context, byte[] message, String extras) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.putExtra("msg", message);
        intent.putExtra("extras", extras);
        deliver(context, intent);
    }

    private static void deliver(Context context, Intent intent) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        intent.setPackage(app.getPackageName());
        app.sendBroadcast(intent);
    }
}
