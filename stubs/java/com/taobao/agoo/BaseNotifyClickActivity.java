// Stand-in for the Agoo push SDK (com.taobao.agoo): the activity a tapped vendor-channel notification
// opens.
package com.taobao.agoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Set;

/**
 * Reads the Agoo message out of the intent that opened it, through the registered vendor parsers
 * ({@code dyb}), and hands it to {@link #y} as an intent whose extras are the message's fields
 * plus "message_source". An intent no parser reads but that carries a "body" is handed on as it
 * is; otherwise {@link #y} gets null.
 */
public class BaseNotifyClickActivity extends Activity {
    public static Set<INotifyListener> dyb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        y(parseMessage(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        y(parseMessage(intent));
    }

    /** Gets the message of the tapped notification (null when there is none). */
    public void y(Intent message) {
    }

    private static Intent parseMessage(Intent intent) {
        if (intent == null) {
            return null;
        }
        Set<INotifyListener> listeners = dyb;
        if (listeners != null) {
            for (INotifyListener listener : listeners) {
                String message = listener.parseMsgFromIntent(intent);
                if (!TextUtils.isEmpty(message)) {
                    return toIntent(message, listener.getMsgSource());
                }
            }
        }
        return intent.getStringExtra("body") != null ? intent : null;
    }

    private static Intent toIntent(String message, String source) {
        Intent result = new Intent();
        try {
            JSONObject json = new JSONObject(message);
            for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                String key = keys.next();
                result.putExtra(key, json.optString(key));
            }
        } catch (JSONException e) {
            result.putExtra("body", message);
        }
        result.putExtra("message_source", source);
        return result;
    }

    /** Reads a vendor channel's notification intent. */
    public interface INotifyListener {
        String parseMsgFromIntent(Intent intent);

        String getMsgSource();
    }
}
