// Stand-in for the web engine SDK's cloud-config manager (UC WebView SDK internals): keeps the
// last cloud-config document it was given (and its copy on disk) and tells the registered
// features their values.
package com.uc.webview.export.internal.cloud;

import android.webkit.ValueCallback;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The cloud-config documents by source (only the middleware's) and the features' callbacks. */
public final class CdConfigManager {
    public enum ConsumerType {
        UC_MIDDLEWARE_CD
    }

    public enum CdSource {
        UC_MIDDLEWARE_CD
    }

    private static CdConfigManager sInstance;
    private final HashMap mCallbacks = new HashMap();
    private final HashMap mDefaults = new HashMap();
    private CdConsumer mConsumer;
    private JSONObject mDocument;

    public static synchronized CdConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new CdConfigManager();
        }
        return sInstance;
    }

    public static synchronized boolean isInitialized() {
        return sInstance != null;
    }

    /** Whether a cloud-config document has been given. */
    public static synchronized boolean isReady() {
        return sInstance != null && sInstance.mDocument != null;
    }

    synchronized void register(String key, String defaultValue, ValueCallback callback) {
        mCallbacks.put(key, callback);
        mDefaults.put(key, defaultValue);
    }

    public synchronized ValueCallback getCallback(String key) {
        return (ValueCallback) mCallbacks.get(key);
    }

    /** The document of a source; null before one was given. */
    public synchronized CdConsumer getConsumer(Object source) {
        return mConsumer;
    }

    public synchronized boolean containsKey(String key) {
        return mDocument != null && mDocument.has(key);
    }

    /** Whether the cloud config sets key, so stored values of it give way to the config's. */
    public synchronized boolean isBlocked(String key) {
        return containsKey(key);
    }

    public synchronized String getString(String key) {
        return mDocument == null ? null : mDocument.optString(key, null);
    }

    public synchronized boolean valueEquals(String key, String value) {
        return value != null && value.equals(getString(key));
    }

    /**
     * Takes a new cloud-config document, keeps a copy in dir and tells each feature its value
     * (a Boolean for features whose default is "true" or "false").
     */
    public void updateCd(String text, String dir) {
        Object parsed = CdJsonParser.parse(null, text);
        if (parsed == null) {
            return;
        }
        HashMap callbacks;
        synchronized (this) {
            mDocument = (JSONObject) parsed;
            mConsumer = CdConsumer.fromObject(parsed);
            callbacks = new HashMap(mCallbacks);
        }
        if (dir != null) {
            try {
                FileOutputStream out = new FileOutputStream(new File(dir, "cd.json"));
                try {
                    out.write(text.getBytes(StandardCharsets.UTF_8));
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                // The copy on disk is only a cache; the document stays in memory.
            }
        }
        for (Iterator it = callbacks.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            String value = containsKey(key) ? getString(key) : (String) mDefaults.get(key);
            String defaultValue = (String) mDefaults.get(key);
            boolean flag = "true".equals(defaultValue) || "false".equals(defaultValue);
            ((ValueCallback) entry.getValue()).onReceiveValue(flag ? (Object) Boolean.valueOf("true".equals(value)) : value);
        }
    }
}
