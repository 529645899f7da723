// Stand-in for the UC web engine's com.uc.webview.export.internal.SDKFactory (UC WebView SDK): the
// engine's internal service table that its cloud-config code calls by numeric id. The stand-in
// runs the system core: there is no UC core object (core stays null), the preload service fetches
// urls over plain HTTP, and the global settings are a key/value store.
package com.uc.webview.export.internal;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import com.uc.webview.export.internal.interfaces.IGlobalSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Internal service table of the web engine.
 */
public final class SDKFactory {
    /** invoke id: the engine's {@link IGlobalSettings}. */
    public static final int GET_GLOBAL_SETTINGS = 10022;
    /** invoke id: the application context given at setup. */
    public static final int GET_CONTEXT = 10051;
    /** invoke id: whether the engine has been set up. */
    public static final int IS_SET_UP = 10052;

    /** The UC core; absent on the system core. */
    public static ICore core;
    /** Core-side services used by the cloud-config code. */
    public static final IWebViewCore webViewCore = new HttpWebViewCore();
    /** Class loader of the core classes. */
    public static ClassLoader classLoader = SDKFactory.class.getClassLoader();

    private static Context sContext;
    private static final IGlobalSettings sGlobalSettings = new MapGlobalSettings();

    private SDKFactory() {
    }

    /** Records the application context of the engine (set at setup or by the first web view). */
    public static synchronized void setContext(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static synchronized Context context() {
        return sContext;
    }

    public static Object invoke(int id, Object... args) {
        switch (id) {
            case GET_GLOBAL_SETTINGS:
                return sGlobalSettings;
            case GET_CONTEXT:
                return context();
            case IS_SET_UP:
                return Boolean.valueOf(context() != null);
            default:
                return null;
        }
    }

    /** The UC core's business-info entry. */
    public interface ICore {
        void updateBussinessInfo(int infoType, int operateType, String key, Object value);
    }

    /** Core-side services: resource preloading. */
    public interface IWebViewCore {
        void preloadResource(String url, int type, int flags, ValueCallback callback);
    }

    /** Preloads a url over HTTP on a worker thread and hands the response to the callback. */
    static final class HttpWebViewCore implements IWebViewCore {
        @Override
        public void preloadResource(final String url, int type, int flags, final ValueCallback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.onReceiveValue(fetch(url));
                }
            }, "SDKFactory-preload").start();
        }

        static WebResourceResponse fetch(String url) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                int code = connection.getResponseCode();
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                }
                String reason = connection.getResponseMessage();
                return new WebResourceResponse(connection.getContentType(), connection.getContentEncoding(), code,
                        reason == null || reason.isEmpty() ? "OK" : reason, new HashMap<String, String>(),
                        new ByteArrayInputStream(out.toByteArray()));
            } catch (Exception e) {
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /** Global engine settings kept in memory. */
    static final class MapGlobalSettings implements IGlobalSettings {
        private final Map<String, Object> mValues = new HashMap<String, Object>();

        @Override
        public synchronized void setStringValue(String key, String value) {
            mValues.put(key, value);
        }

        @Override
        public synchronized String getStringValue(String key) {
            Object value = mValues.get(key);
            return value instanceof String ? (String) value : null;
        }

        @Override
        public synchronized void setIntValue(String key, int value) {
            mValues.put(key, value);
        }

        @Override
        public synchronized int getIntValue(String key) {
            Object value = mValues.get(key);
            return value instanceof Integer ? (Integer) value : 0;
        }
    }
}
