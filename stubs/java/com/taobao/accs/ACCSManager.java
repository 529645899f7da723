// Stand-in for the Taobao ACCS push SDK (com.taobao.accs): the push channel manager.
package com.taobao.accs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.client.c;

import org.android.agoo.accs.AgooService;
import org.android.agoo.common.CallBack;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds the app and its services to the push channel and sends requests over it. The stand-in's
 * channel is local: binding always succeeds, and a request to a service with a registered data
 * listener is accepted (200) as the push server accepts it. Callbacks come on the main thread.
 */
public final class ACCSManager {
    private static final Map<String, AccsDataListener> sListeners = new ConcurrentHashMap<String, AccsDataListener>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private ACCSManager() {
    }

    public static void bindApp(Context context, String appKey, String appSecret, String ttId,
            final IAppReceiver receiver) {
        org.android.agoo.common.a.prefs(context).edit().putString("app_key", appKey).apply();
        c.bV(context).bindApp(context.getPackageName());
        if (receiver != null) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    receiver.onBindApp(200);
                }
            });
        }
    }

    public static void bindService(Context context, String serviceId) {
        c.bV(context).bindService(context.getPackageName(), true);
        succeed(AgooService.dEL);
    }

    public static void unbindService(Context context, String serviceId) {
        c.bV(context).bindService(context.getPackageName(), false);
        succeed(AgooService.dEM);
    }

    public static void registerDataListener(Context context, String serviceId, AccsDataListener listener) {
        sListeners.put(serviceId, listener);
    }

    /** Sends the request; returns its data id, or null when nothing listens on its service. */
    public static String sendRequest(Context context, AccsRequest request) {
        final AccsDataListener listener = request == null ? null : sListeners.get(request.serviceId);
        if (listener == null) {
            return null;
        }
        final String dataId = request.dataId != null ? request.dataId : UUID.randomUUID().toString();
        final String serviceId = request.serviceId;
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(serviceId, dataId, 200, "{\"resultCode\":\"success\"}".getBytes());
            }
        });
        return dataId;
    }

    private static void succeed(final CallBack callBack) {
        if (callBack != null) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess();
                }
            });
        }
    }

    /** A request to one ACCS service. */
    public static class AccsRequest {
        public final String userId;
        public final String serviceId;
        public final byte[] data;
        public final String dataId;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId;
        }
    }
}
