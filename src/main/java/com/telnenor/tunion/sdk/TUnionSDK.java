package com.telnenor.tunion.sdk;

import android.content.Context;

import com.telnenor.tunion.core.ServiceManager;
import com.telnenor.tunion.core.TUnionSdkCore;

/**
 * The entry of the Taobao union SDK: its start, debug log and services by interface.
 */
public final class TUnionSDK {
    private TUnionSDK() {
    }

    private static TUnionSdkCore core() {
        return (TUnionSdkCore) ServiceManager.getInstance().getService(TUnionSDK.class);
    }

    /** Starts the SDK (member sign-in, network, trade links); the callback hears the result. */
    public static void asyncInit(Context context, String appKey, String sdkToken, TUnionSDKInitCallback callback) {
        core().initialize(context, appKey, sdkToken, callback);
    }

    public static void setEnableDebugLog(boolean enabled) {
        core().setDebug(enabled);
    }

    /** The service implementing the interface, or null. */
    public static Object getService(Class service) {
        return ServiceManager.getInstance().getService(service);
    }
}
