// Stand-in for the Tencent QQ Open SDK (com.tencent.connect.common): UIListenerManager, which turns
// QQ's activity results into listener calls.
package com.tencent.connect.common;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the result QQ returns to onActivityResult ({@code key_response} JSON, or a cancel) and
 * hands it to the listener.
 */
public final class c {
    private static final c INSTANCE = new c();

    private c() {
    }

    public static c Yk() {
        return INSTANCE;
    }

    /** Returns false when the intent carries no QQ result. */
    public boolean a(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String response = data == null ? null : data.getStringExtra("key_response");
        if (response == null) {
            return false;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new com.tencent.tauth.b(-4, "response is not json", response));
        }
        return true;
    }
}
