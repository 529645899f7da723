/*
 * Implements the register interface for one vendor by reflectively calling a static register
 * method on a class looked up by name. Every other operation is empty, and getRegId always returns
 * null, so this adapter cannot report a registration id.
 */
package com.uc.base.push.sdkadapter;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;

public final class HuaweiRegisterAdapter implements ISDKRegister {
    /**
     * Any exception from the lookup or the invocation is swallowed and null is returned, so a
     * failed register is silent to the caller.
     */
    private static Object invokeHuaweiRegister(String methodName,
                                               Class[] parameterTypes, Object[] args) {
        try {
            Class<?> clz = Class.forName("com.uc.base.push.huawei.HuaWeiRegister");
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
        // The Bundle is ignored and only the context is passed, so no key or credential checks
        // happen here and a null Bundle is accepted.
        invokeHuaweiRegister("register",
                new Class[]{Context.class},
                new Object[]{context});
    }

    @Override
    public void unregister(Context context, Bundle data) {

    }

    @Override
    public String getRegId(Context context) {
        return null;
    }

    @Override
    public void setAlias(Context context, Bundle data) {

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

    }

    @Override
    public void setDisable(Context context, Bundle data) {

    }


}
