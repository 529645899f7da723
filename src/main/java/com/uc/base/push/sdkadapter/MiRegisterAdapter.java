/*
 * Adapts push registration to a vendor class that is found by name at run time and called
 * reflectively through static methods, with every exception swallowed. Register requires a
 * non-empty app id and app key, and setAlias requires an alias. Unregister, getRegId and the
 * enable switch use only the context. Alias removal, token binding and topic calls are empty.
 */
package com.uc.base.push.sdkadapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class MiRegisterAdapter implements ISDKRegister {
    private static Object invokeMiRegister(String methodName,
                                              Class[] parameterTypes, Object[] args) {
        try {
            Class<?> clz = Class.forName("com.uc.base.push.mi.MiRegister");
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

        invokeMiRegister("register",
                new Class[]{Context.class, String.class, String.class},
                new Object[]{context, appId, appKey});
    }

    /**
     * Ignores data, so a null Bundle is accepted.
     */
    @Override
    public void unregister(Context context, Bundle data) {
        invokeMiRegister("unregister",
                new Class[]{Context.class},
                new Object[]{context});
    }

    @Override
    public String getRegId(Context context) {
        return (String) invokeMiRegister("getRegId",
                new Class[]{Context.class},
                new Object[]{context});
    }

    @Override
    public void setAlias(Context context, Bundle data) {
        // Unlike register, data is not checked for null here, so callers must supply a Bundle.
        String alias = data.getString(ISDKRegister.KEY_ALIAS);
        if (TextUtils.isEmpty(alias)) {
            return;
        }

        invokeMiRegister("setAlias",
                new Class[]{Context.class, String.class},
                new Object[]{context, alias});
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
        // setEnable and setDisable call the same target method, passing true here and false below.
        // Neither reads the Bundle.
        invokeMiRegister("setEnable",
                new Class[]{Context.class, boolean.class},
                new Object[]{context, true});
    }

    @Override
    public void setDisable(Context context, Bundle data) {
        invokeMiRegister("setEnable",
                new Class[]{Context.class, boolean.class},
                new Object[]{context, false});
    }

}
