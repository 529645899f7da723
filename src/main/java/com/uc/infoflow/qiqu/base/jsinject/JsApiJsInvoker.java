package com.uc.infoflow.qiqu.base.jsinject;

import android.os.Message;
import android.util.SparseArray;

import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Fires an event into a web page's JS bridge (ucapi.on listeners, through
 * UCShellJava.sdkEventFire) in the window with the given web widget id. When a callback is given,
 * the event data carries a callbackId; the page answers through the "base.invokeJsCallback" JS
 * API with that id, and BaseHandler hands the result to the callback.
 */
public final class JsApiJsInvoker {
    /** Receives the page's answer to an invoked event. */
    public interface IJsCallback {
        void onJsCallback(JSONObject result);
    }

    /** The callbacks waiting for a page's answer, by callbackId; a window's newer invoke replaces its earlier one. */
    public final Map pendingCallbacks = Collections.synchronizedMap(new HashMap());
    private final SparseArray mWindowCallbackIds = new SparseArray();
    private int mCallbackSeq;

    private JsApiJsInvoker() {
    }

    public void invoke(String event, JSONObject data, int windowId, IJsCallback callback) {
        JSONObject payload = data;
        if (callback != null) {
            String pendingCallbackId = event + "_" + (++mCallbackSeq);
            pendingCallbacks.remove(mWindowCallbackIds.get(windowId));
            mWindowCallbackIds.put(windowId, pendingCallbackId);
            pendingCallbacks.put(pendingCallbackId, callback);
            try {
                payload = data == null ? new JSONObject() : new JSONObject(data.toString());
                payload.put("callbackId", pendingCallbackId);
            } catch (JSONException e) {
                payload = data;
            }
        }
        String js = "javascript:UCShellJava.sdkEventFire(" + JSONObject.quote(event) + ","
                + JSONObject.quote(payload == null ? "" : payload.toString()) + ");";
        HashMap message = new HashMap();
        message.put("js", js);
        message.put("url", "");
        message.put("windowID", windowId);
        Message msg = Message.obtain();
        msg.what = MessageIds.MSG_EXECUTE_JS;
        msg.obj = message;
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    public static final class Holder {
        private static final JsApiJsInvoker INSTANCE = new JsApiJsInvoker();

        public static JsApiJsInvoker getInstance() {
            return INSTANCE;
        }
    }
}
