/*
 * Passes a notification click to a vendor handler that is found by name at run time. It calls the
 * handler's static onNotificationClick reflectively and ignores any failure.
 */
package com.uc.base.push.sdkadapter;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;

public final class HuaweiNotificationAdapter implements ISDKNotification {
    private static Object invokeHuaweiNotification(String methodName,
                                                   Class[] parameterTypes, Object[] args) {
        try {
            Class<?> clz = Class.forName("com.uc.base.push.huawei.HuaWeiNotification");
            Method method = clz.getMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    @Override
    public void onNotificationClick(Context context, Bundle extras) {
        // A null extras Bundle drops the click without reaching the handler. A non-null Bundle is
        // passed through whole.
        if (extras == null) {
            return;
        }

        invokeHuaweiNotification("onNotificationClick",
                new Class[]{Context.class, Bundle.class},
                new Object[]{context, extras});
    }
}
