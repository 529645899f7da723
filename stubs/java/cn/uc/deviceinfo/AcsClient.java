// Stand-in for cn.uc.deviceinfo.AcsClient (UC's device-info/usage statistics client, not served
// by any registry): a handler that takes the app's lifecycle messages (1 init with the context and
// the product data, 2 resume, 3 pause, 5 destroy) and keeps the session state. Nothing is sent.
package cn.uc.deviceinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Usage-session client driven by messages.
 */
public final class AcsClient {
    public static final int MSG_INIT = 1;
    public static final int MSG_RESUME = 2;
    public static final int MSG_PAUSE = 3;
    public static final int MSG_DESTROY = 5;

    private static Handler sHandler;
    private static Bundle sProductData;
    private static boolean sForeground;
    private static int sSessionCount;

    private AcsClient() {
    }

    public static synchronized Handler getHandler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("AcsClient");
            thread.start();
            sHandler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    handle(msg.what, msg.getData());
                }
            };
        }
        return sHandler;
    }

    static synchronized void handle(int what, Bundle data) {
        switch (what) {
            case MSG_INIT:
                sProductData = new Bundle(data);
                break;
            case MSG_RESUME:
                if (!sForeground) {
                    sForeground = true;
                    sSessionCount++;
                }
                break;
            case MSG_PAUSE:
                sForeground = false;
                break;
            case MSG_DESTROY:
                sForeground = false;
                sProductData = null;
                break;
            default:
                break;
        }
    }

    public static synchronized boolean isInitialized() {
        return sProductData != null;
    }

    public static synchronized int getSessionCount() {
        return sSessionCount;
    }
}
