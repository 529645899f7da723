/*
 * Adapts push registration to a vendor class that is found by name at run time and calls its
 * static methods reflectively. Register, unregister, setAlias, setEnable and setDisable all need a
 * non-null Bundle with a non-empty app id and app key, and return silently otherwise. getRegId
 * needs only the context. Enable and disable share one target method and differ only in the
 * boolean they pass. Alias removal, token binding and topic operations are empty.
 */
package com.uc.base.push.sdkadapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class MeizuRegisterAdapter implements ISDKRegister {
    /**
     * Declared parameter types must exactly match a public static method. Any failure is swallowed
     * and null is returned.
     */
    private static Object invokeMeizuRegister(String methodName,
                                              Class[] parameterTypes, Object[] args) {
        try {
            Class<?> clz = Class.forName("com.uc.base.push.meizu.MeizuRegister");
            Method method = clz.getMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    @Override
    public void initialize(Context ctx, Bundle data) {

    }

    @Override
    public void register(Context context, Bundle data) {
        if (data == null) {
            return;
        }

        String appId = data.getString(ISDKRegister.KEY_APP_ID);
        String appKey = data.getString(ISDKRegister.KEY_APP_KEY);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return;
        }

        invokeMeizuRegister("register",
                new Class[]{Context.class, String.class, String.class},
                new Object[]{context, appId, appKey});
    }

    @Override
    public void unregister(Context context, Bundle data) {
        if (data == null) {
            return;
        }

        String appId = data.getString(ISDKRegister.KEY_APP_ID);
        String appKey = data.getString(ISDKRegister.KEY_APP_KEY);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return;
        }

        // Unregistering needs the same app id and app key as registering, not just the context.
        invokeMeizuRegister("unregister",
                new Class[]{Context.class, String.class, String.class},
                new Object[]{context, appId, appKey});
    }

    @Override
    public String getRegId(Context context) {
        // Returns null if the reflective call fails.
        return (String) invokeMeizuRegister("getRegId",
                new Class[]{Context.class},
                new Object[]{context});
    }

    @Override
    public void setAlias(Context context, Bundle data) {
        if (data == null) {
            return;
        }
        // All three values must be non-empty. The alias is read first but passed last, after the
        // app id and app key.
        String alias = data.getString(ISDKRegister.KEY_ALIAS);
        String appId = data.getString(ISDKRegister.KEY_APP_ID);
        String appKey = data.getString(ISDKRegister.KEY_APP_KEY);

        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return;
        }
        invokeMeizuRegister("setAlias",
                new Class[]{Context.class, String.class, String.class, String.class},
                new Object[]{context, appId, appKey, alias});
    }

    @Override
    public void unsetAlias(Context context, Bundle data) {

    }

    @Override
    public void bindToken(Context context, Bundle data) {

    }

    @Override
    public void unbindToken(Context context, Bundle data) {

    }

    @Override
    public void subscribe(Context context, Bundle data) {

    }

    @Override
    public void unsubscribe(Context context, Bundle data) {

    }

    @Override
    public void setEnable(Context context, Bundle data) {
        if (data == null) {
            return;
        }

        String appId = data.getString(ISDKRegister.KEY_APP_ID);
        String appKey = data.getString(ISDKRegister.KEY_APP_KEY);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return;
        }

        // Turns receiving on by passing true to switchPushStatus. setDisable below sends false
        // after the same checks.
        invokeMeizuRegister("switchPushStatus",
                new Class[]{Context.class, String.class, String.class, boolean.class},
                new Object[]{context, appId, appKey, true});
    }

    @Override
    public void setDisable(Context context, Bundle data) {
        if (data == null) {
            return;
        }

        String appId = data.getString(ISDKRegister.KEY_APP_ID);
        String appKey = data.getString(ISDKRegister.KEY_APP_KEY);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return;
        }

        invokeMeizuRegister("switchPushStatus",
                new Class[]{Context.class, String.class, String.class, boolean.class},
                new Object[]{context, appId, appKey, false});
    }
}
