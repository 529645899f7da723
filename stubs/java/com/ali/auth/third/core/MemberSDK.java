// Stand-in for the Alibaba member sign-in SDK (com.ali.auth.third): the SDK entry.
package com.ali.auth.third.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.callback.InitResultCallback;
import com.ali.auth.third.core.config.Environment;
import com.ali.auth.third.core.context.KernelContext;
import com.ali.auth.third.login.LocalLoginService;
import com.ali.auth.third.login.LoginService;

/**
 * Starts the SDK and hands out its services; before {@link #init} no service is there.
 */
public final class MemberSDK {
    private static volatile Environment sEnvironment = Environment.ONLINE;
    private static volatile boolean sDebug;
    private static volatile LoginService sLoginService;

    private MemberSDK() {
    }

    public static void setEnvironment(Environment environment) {
        sEnvironment = environment;
    }

    public static void turnOnDebug() {
        sDebug = true;
    }

    public static void turnOffDebug() {
        sDebug = false;
    }

    /** Starts the SDK; the callback hears of it on the main thread. */
    public static void init(Context context, final InitResultCallback callback) {
        KernelContext.context = context == null ? null : context.getApplicationContext();
        synchronized (MemberSDK.class) {
            if (sLoginService == null) {
                sLoginService = new LocalLoginService();
            }
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /** The started service of the given type, or null. */
    public static <T> T getService(Class<T> type) {
        LoginService login = sLoginService;
        if (login != null && type.isInstance(login)) {
            return type.cast(login);
        }
        return null;
    }
}
