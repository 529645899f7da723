// Stand-in for the Tencent QQ Open SDK (com.tencent.connect.c): the answer QQ gives to a share.
package com.tencent.connect.c;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a share as QQ does once it is sent: {"ret":0} on the main thread; a share without a
 * target url fails with -6 as QQ's share check does.
 */
final class ShareResult {
    private ShareResult() {
    }

    static void deliver(Bundle params, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        final boolean hasTarget = params != null && params.getString("targetUrl") != null;
        final JSONObject result = new JSONObject();
        try {
            result.put("ret", hasTarget ? 0 : -6);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (hasTarget) {
                    listener.onComplete(result);
                } else {
                    listener.onError(new com.tencent.tauth.b(-6, "targetUrl missing", null));
                }
            }
        });
    }
}
