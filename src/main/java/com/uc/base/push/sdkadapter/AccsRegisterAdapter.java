/*
 * Connects the push register interface to a vendor class that is found by name at run time. Each
 * operation reads its inputs from a Bundle under the interface's keys, checks the required ones,
 * and passes them to the static method of the same name through one reflective helper. The helper
 * swallows every failure and returns null, so callers get no error when the class or method is
 * absent. Six of the interface's operations are empty here.
 */
package com.uc.base.push.sdkadapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class AccsRegisterAdapter implements ISDKRegister {
    /**
     * Looks up a public method whose declared parameter types match exactly and calls it with a
     * null receiver, so the target must be static. Primitive parameters must be given as
     * boolean.class, and invoke unboxes the boxed argument. Any exception, such as a missing
     * class, a missing method or one thrown by the target, is dropped and null is returned.
     */
    private static Object invokeAccsRegister(String methodName,
                                             Class[] parameterTypes, Object[] args) {
        try {
            Class<?> clz = Class.forName("com.uc.base.push.accs.AccsRegister");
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
        // These defaults apply only when data is null. If the auth key is absent from a non-null
        // Bundle, getString returns null, so authCode may reach the target as null.
        boolean debugMode = false;
        String authCode = "";
        if (data != null) {
            debugMode = data.getBoolean(ISDKRegister.KEY_DEBUG);
            authCode = data.getString(ISDKRegister.KEY_AUTH_CODE);
        }
        invokeAccsRegister("initialize",
                new Class[]{Context.class, boolean.class, String.class},
                new Object[]{ctx, debugMode, authCode});
    }

    @Override
    public void register(Context context, Bundle data) {
        if (data == null) {
            return;
        }

        // Registration is skipped when the app key is null or empty. The secret and ttid are not
        // checked and may be passed as null.
        String appKey = data.getString(ISDKRegister.KEY_APP_KEY);
        if (TextUtils.isEmpty(appKey)) {
            return;
        }

        String appSecret = data.getString(ISDKRegister.KEY_APP_SECRET);
        String ttid = data.getString(ISDKRegister.KEY_TTID);

        invokeAccsRegister("register",
                new Class[]{Context.class, String.class, String.class, String.class},
                new Object[]{context, appKey, appSecret, ttid});
    }

    @Override
    public void unregister(Context context, Bundle data) {
        // Unlike register, data is not checked for null here, so callers must pass a Bundle.
        String appKey = data.getString(ISDKRegister.KEY_APP_KEY);
        if (TextUtils.isEmpty(appKey)) {
            return;
        }

        String ttid = data.getString(ISDKRegister.KEY_TTID);

        invokeAccsRegister("unregister",
                new Class[]{Context.class, String.class, String.class},
                new Object[]{context, appKey, ttid});
    }

    @Override
    public String getRegId(Context context) {
        // Returns null when the reflective call fails or when the target itself returns null.
        return (String) invokeAccsRegister("getRegId",
                new Class[]{Context.class},
                new Object[]{context});
    }

    @Override
    public void setAlias(Context context, Bundle data) {
        String alias = data.getString(ISDKRegister.KEY_ALIAS);
        if (TextUtils.isEmpty(alias)) {
            return;
        }

        invokeAccsRegister("setAlias",
                new Class[]{Context.class, String.class},
                new Object[]{context, alias});
    }

    @Override
    public void unsetAlias(Context context, Bundle data) {

    }

    @Override
    public void bindToken(Context context, Bundle data) {
        // The channel is read under a literal key rather than an interface constant and may be
        // null. Only an empty token stops the call.
        String channel = data.getString("buildin_key_channel");
        String token = data.getString(ISDKRegister.KEY_TOKEN);
        if (TextUtils.isEmpty(token)) {
            return;
        }

        invokeAccsRegister("bindToken",
                new Class[]{Context.class, String.class, String.class},
                new Object[]{context, channel, token});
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

    }

    @Override
    public void setDisable(Context context, Bundle data) {

    }
}
