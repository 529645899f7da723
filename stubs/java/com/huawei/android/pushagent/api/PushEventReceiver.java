// Stand-in for the Huawei push SDK (com.huawei.android.pushagent.api): the base of the app's push
// receiver.
package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.pushagent.PushReceiver;

/**
 * Reads what {@link PushReceiver} sends and calls the matching callback: a token
 * ({@code device_token}) or a pushed message ({@code msg} bytes and {@code extras}).
 */
public abstract class PushEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PushReceiver.ACTION_REGISTRATION.equals(action)) {
            onToken(context, intent.getStringExtra("device_token"));
        } else if (PushReceiver.ACTION_RECEIVE.equals(action)) {
            onPushMsg(context, intent.getByteArrayExtra("msg"), intent.getStringExtra("extras"));
        }
    }

    public void onToken(Context context, String token) {
    }

    public void onPushMsg(Context context, byte[] message, String extras) {
    }
}
