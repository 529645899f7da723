// Stand-in for the Agoo push SDK (com.taobao.agoo): the base of the app's push message service.
package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Gets the intents Agoo delivers and hands them to the app's callbacks: a received message
 * (action {@code org.agoo.android.intent.action.RECEIVE}) to {@link #onMessage}, registration
 * results to the other three.
 */
public abstract class TaobaoBaseIntentService extends IntentService {
    public static final String ACTION_REGISTRATION = "org.agoo.android.intent.action.REGISTRATION";
    public static final String ACTION_UNREGISTRATION = "org.agoo.android.intent.action.UNREGISTRATION";
    public static final String ACTION_ERROR = "org.agoo.android.intent.action.ERROR";

    public TaobaoBaseIntentService() {
        super("TaobaoBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_REGISTRATION.equals(action)) {
            onRegistered(this, intent.getStringExtra("registration_id"));
        } else if (ACTION_UNREGISTRATION.equals(action)) {
            onUnregistered(this, intent.getStringExtra("registration_id"));
        } else if (ACTION_ERROR.equals(action)) {
            onError(this, intent.getStringExtra("error"));
        } else {
            onMessage(this, intent);
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onError(Context context, String error);
}
