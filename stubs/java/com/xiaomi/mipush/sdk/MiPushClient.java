// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): the app's client of Xiaomi push.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

/**
 * Registers the app with the local Xiaomi push stand-in and sets its alias; each command's result
 * reaches the app's receiver through {@link MiPushDelivery}. The registration id is made once per
 * install and kept until unregisterPush.
 */
public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_ENABLE_PUSH = "enable-push";
    public static final String COMMAND_DISABLE_PUSH = "disable-push";

    private MiPushClient() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        String regId;
        synchronized (MiPushClient.class) {
            regId = prefs(context).getString("regId", null);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs(context).edit().putString("regId", regId).putString("appId", appId).apply();
            }
        }
        commandResult(context, COMMAND_REGISTER, regId);
    }

    /** The registration id, or null before registerPush. */
    public static String getRegId(Context context) {
        return prefs(context).getString("regId", null);
    }

    public static void setAlias(Context context, String alias, String category) {
        prefs(context).edit().putString("alias", alias).apply();
        commandResult(context, COMMAND_SET_ALIAS, alias);
    }

    public static void pausePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", true).apply();
        commandResult(context, COMMAND_DISABLE_PUSH, null);
    }

    public static void resumePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", false).apply();
        commandResult(context, COMMAND_ENABLE_PUSH, null);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static void commandResult(Context context, String command, String argument) {
        java.util.List<String> arguments = argument == null ? Collections.<String>emptyList()
                : Collections.singletonList(argument);
        MiPushDelivery.deliver(context, MiPushDelivery.TYPE_COMMAND_RESULT,
                new MiPushCommandMessage(command, 0L, null, new java.util.ArrayList<String>(arguments)));
    }
}
