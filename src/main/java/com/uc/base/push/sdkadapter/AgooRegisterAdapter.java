/*
 * Forwards push register calls to a vendor class that is found by name at run time. Each call
 * reads its arguments from a Bundle and invokes the matching static method through one reflective
 * helper, which swallows every exception and returns null. Only register, unregister, getRegId,
 * setAlias, bindToken and subscribe reach the vendor class; the other operations do nothing.
 */
package com.uc.base.push.sdkadapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;

public final class AgooRegisterAdapter implements ISDKRegister {
    /**
     * Needs a public static method with exactly these declared parameter types. A missing class or
     * method, or an exception from the target, leaves the result null.
     */
    private static Object invokeAgooRegister(String methodName,
                                             Class[] parameterTypes, Object[] args) {
        try {
            Class<?> clz = Class.forName("com.uc.base.push.agoo.AgooRegister");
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
        // nothing to do

    }

    @Override
    public void register(Context context, Bundle data) {
        if (data == null) {
            return;
        }

        // Only the app key is required. The secret and ttid are passed through even when null.
        String appKey = data.getString(ISDKRegister.KEY_APP_KEY);
        if (TextUtils.isEmpty(appKey)) {
            return;
        }

        String appSecret = data.getString(ISDKRegister.KEY_APP_SECRET);
        String ttid = data.getString(ISDKRegister.KEY_TTID);

        invokeAgooRegister("register",
                new Class[]{Context.class, String.class, String.class, String.class},
                new Object[]{context, appKey, appSecret, ttid});
    }

    @Override
    public void unregister(Context context, Bundle data) {
        // Ignores data entirely, so a null Bundle is accepted here.
        invokeAgooRegister("unregister", new Class[]{Context.class}, new Object[]{context});
    }

    @Override
    public String getRegId(Context context) {
        return (String) invokeAgooRegister("getRegId",
                new Class[]{Context.class},
                new Object[]{context});
    }

    @Override
    public void setAlias(Context context, Bundle data) {
        // data must be non-null. A missing or empty alias skips the call.
        String alias = data.getString(ISDKRegister.KEY_ALIAS);
        if (TextUtils.isEmpty(alias)) {
            return;
        }

        invokeAgooRegister("setAlias",
                new Class[]{Context.class, String.class},
                new Object[]{context, alias});
    }

    @Override
    public void unsetAlias(Context context, Bundle data) {

    }

    @Override
    public void bindToken(Context context, Bundle data) {
        String channel = data.getString("buildin_key_channel");
        String token = data.getString(ISDKRegister.KEY_TOKEN);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        invokeAgooRegister("bindToken",
                new Class[]{Context.class, String.class, String.class},
                new Object[]{context, channel, token});
    }

    @Override
    public void unbindToken(Context context, Bundle data) {

    }

    @Override
    public void subscribe(Context context, Bundle data) {
        // The topic list must be present, because a null list makes the HashSet constructor throw
        // before the reflective call. Duplicates collapse, so [news, sport, news] becomes {news,
        // sport}. The set goes to a target method with a different name, updateTag.
        ArrayList<String> topics = data.getStringArrayList(ISDKRegister.KEY_TOPIC);
        HashSet<String> topicSet = new HashSet<String>(topics);
        invokeAgooRegister("updateTag",
                new Class[]{Context.class, HashSet.class},
                new Object[]{context, topicSet});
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
