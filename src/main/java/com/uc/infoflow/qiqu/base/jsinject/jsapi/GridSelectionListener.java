package com.uc.infoflow.qiqu.base.jsinject.jsapi;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.assistant.UCCallback;
import com.uc.infoflow.qiqu.base.jsinject.JSApiManager;
import com.uc.infoflow.qiqu.base.jsinject.JSApiResult;
import com.uc.infoflow.qiqu.base.params.ActionParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the free-flow order check (commandId417) back to the page that called
 * freeflow.activePackage: the order state (first value of the callback's params) goes to the
 * page's callback.
 */
final class GridSelectionListener implements UCCallback {
    private final String mNativeToJsMode;
    private final String mCallbackId;
    private final int mWindowId;

    GridSelectionListener(String nativeToJsMode, String callbackId, int windowId) {
        this.mNativeToJsMode = nativeToJsMode;
        this.mCallbackId = callbackId;
        this.mWindowId = windowId;
    }

    @Override
    public void handleCallback(ActionParams params) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderState", params == null ? Integer.valueOf(-1) : params.<Object>get(0));
        } catch (JSONException e) {
            ExceptionHandler.processSilentException(e);
        }
        new JSApiManager().sendResult(new JSApiResult(JSApiResult.JsResultStatus.OK, json, mNativeToJsMode,
                mCallbackId, mWindowId));
    }
}
