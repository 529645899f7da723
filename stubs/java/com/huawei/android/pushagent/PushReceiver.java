// Stand-in for the Huawei push SDK (com.huawei.android.pushagent): the Huawei push service's delivery to
// the app.
package com.huawei.android.pushagent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.pushagent.api.PushEventReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Hands the push token ({@link #getToken}) and pushed messages ({@link #deliverMessage}, where runs
 * and tests hand them in) to each {@link PushEventReceiver} the app declares in its manifest, on
 * the main thread, as the Huawei push service does. The token is made once per install.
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

    private static void deliver(Context context, final Intent intent) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        intent.setPackage(app.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (PushEventReceiver receiver : receivers(app)) {
                    receiver.onReceive(app, intent);
                }
            }
        });
    }

    private static List<PushEventReceiver> receivers(Context context) {
        List<PushEventReceiver> result = new ArrayList<PushEventReceiver>();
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
                if (PushEventReceiver.class.isAssignableFrom(type)) {
                    result.add((PushEventReceiver) type.getDeclaredConstructor().newInstance());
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
