// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): the Xiaomi push service's delivery to the app.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;

/**
 * Hands a message or command result to each {@link PushMessageReceiver} the app declares in its
 * manifest, on the main thread, as the Xiaomi push service does. Runs and tests hand messages in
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
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
        intent.setPackage(app.getPackageName());
        intent.putExtra(KEY_MESSAGE_TYPE, type);
        intent.putExtra(KEY_MESSAGE, message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (PushMessageReceiver receiver : receivers(app)) {
                    receiver.onReceive(app, intent);
                }
            }
        });
    }

    private static java.util.List<PushMessageReceiver> receivers(Context context) {
        java.util.List<PushMessageReceiver> result = new java.util.ArrayList<PushMessageReceiver>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_RECEIVERS);
            if (info.receivers == null) {
                return result;
            }
            for (ActivityInfo receiver : info.receivers) {
                Class<?> type;
                try {
                    type = Class.forName(receiver.name, false, context.getClassLoader());
                } catch (ClassNotFoundException e) {
                    // A receiver left out of the build gets nothing.
                    continue;
                }
                if (PushMessageReceiver.class.isAssignableFrom(type)) {
                    result.add((PushMessageReceiver) type.getDeclaredConstructor().newInstance());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
