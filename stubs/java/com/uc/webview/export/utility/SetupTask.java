// Stand-in for the UC web engine's com.uc.webview.export.utility.SetupTask (UC WebView SDK): the
// engine setup task. On the system core it has nothing to load: start() records the context and
// fires the events the caller registered, in order, with itself as the value.
package com.uc.webview.export.utility;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.internal.SDKFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Engine setup: options, event callbacks, progress and errors.
 */
public class SetupTask {
    /** invokeO id that answers the setup progress in percent. */
    public static final int INVOKE_PROGRESS = 10017;

    private final Map<String, Object> mOptions = new HashMap<String, Object>();
    private final Map<String, ValueCallback> mEvents = new LinkedHashMap<String, ValueCallback>();
    private int mProgress;
    private Throwable mException;
    private Throwable mExtraException;

    public SetupTask setup(String key, Object value) {
        mOptions.put(key, value);
        return this;
    }

    public SetupTask onEvent(String event, ValueCallback callback) {
        mEvents.put(event, callback);
        return this;
    }

    public Object getOption(String key) {
        return mOptions.get(key);
    }

    public void start() {
        Object context = mOptions.get(UCCore.OPTION_CONTEXT);
        if (context instanceof Context) {
            SDKFactory.setContext((Context) context);
        }
        mProgress = 100;
        for (ValueCallback callback : mEvents.values()) {
            callback.onReceiveValue(this);
        }
    }

    public Object invokeO(int id, Object... args) {
        if (id == INVOKE_PROGRESS) {
            return mProgress;
        }
        return null;
    }

    public Throwable getException() {
        return mException;
    }

    public Throwable getExtraException() {
        return mExtraException;
    }
}
