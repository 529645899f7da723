/*
 * Answers the novel.getUserInfo JavaScript API call. sendUserInfo builds a JSON object from a
 * fixed user type "1", the stored code from NovelUtils and the md5 utdid, and wraps it in an OK
 * JSApiResult. The callback id, mode and window id for that result come from the request Bundle.
 * If a JSApiManager is registered for the window id, it delivers the result; otherwise the result
 * goes out as a JS_API_RESULT_CALLBACK message on the global MessageDispatcher.
 */
package com.uc.infoflow.qiqu.business.novel.controllers;

import android.os.Bundle;
import android.os.Message;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.jsinject.JSApiManager;
import com.uc.infoflow.qiqu.base.jsinject.JSApiResult;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.util.base.log.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCommandHandler2 {
    static final String TAG = JsCommandHandler2.class.getName();
    /**
     * Keyed by window id; a window with no registered manager gets its result through the global
     * dispatcher as JS_API_RESULT_CALLBACK.
     */
    private HashMap jsApiManagers = new HashMap(2);
    private HashMap pendingCallbacks = new HashMap();

    public JsCommandHandler2() {
    }

    /**
     * The bundle must be non-null; sqUid is whatever loadStoredCode returns at call time, so it
     * may be empty if no code has been stored.
     */
    final void sendUserInfo(Bundle bundle) {
        String loadStoredCode = NovelUtils.loadStoredCode();
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("userType", "1");
            userInfo.put("sqUid", loadStoredCode);
            userInfo.put("utdid", NovelUtils.getUtdIdMd5());
            Log.i(TAG, "get user info " + userInfo.toString());
            String method = bundle.getString("method");
            String callbackId = bundle.getString("callbackId");
            String nativeToJsMode = bundle.getString("nativeToJsMode");
            int windowId = bundle.getInt("windowId");
            String callerUrl = bundle.getString("callerUrl");
            // The window id is boxed to Integer because the raw map is keyed by Integer objects;
            // both branches send an identical result and differ only in route.
            if (this.jsApiManagers.containsKey(Integer.valueOf(windowId))) {
                ((JSApiManager) this.jsApiManagers.get(Integer.valueOf(windowId))).sendResult(new JSApiResult(JSApiResult.JsResultStatus.OK, userInfo, nativeToJsMode, callbackId, windowId));
            } else {
                JSApiResult result = new JSApiResult(JSApiResult.JsResultStatus.OK, userInfo, nativeToJsMode, callbackId, windowId);
                Message obtain = Message.obtain();
                obtain.what = MessageIds.JS_API_RESULT_CALLBACK;
                obtain.obj = result;
                MessageDispatcher.getInstance().sendMessage(obtain);
            }
        } catch (JSONException e) {
            // On a JSON failure the exception is reported as fatal and no result is delivered by
            // either route.
            ExceptionHandler.processFatalException(e);
        }
    }
}
