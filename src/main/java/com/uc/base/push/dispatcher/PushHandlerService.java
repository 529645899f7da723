/*
 * Hosts one process-wide PushMessengerIMPL, created lazily under a lock the first time the service
 * is created, bound or started. Its policies come first from the factory class named in the
 * "policy_factory" meta-data, then from the built-in default. Binding hands out that messenger. A
 * start intent carrying a Message under "buildin_key_message" is dispatched through it.
 */
package com.uc.base.push.dispatcher;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;

public class PushHandlerService extends Service
{

    public PushHandlerService()
    {
    }

    private static void ensureMessenger(Context context)
    {
        synchronized(sLock)
        {
            if(messenger == null)
            {
                messenger = new PushMessengerIMPL(context);
                // A null factory, from a missing or unusable setting, is ignored by applyPolicies.
                messenger.applyPolicies(createPolicyFactory(context));
                messenger.applyPolicies(new InnerDefaultHandlerPolicyFactory());
            }
        }
    }

    // Instantiates the factory class named by the service's "policy_factory" meta-data, or returns null.
    private static PushHandlerPolicyFactory createPolicyFactory(Context context)
    {
        PushHandlerPolicyFactory pushhandlerpolicyfactory = null;
        try
        {
            // Flag 128 is PackageManager.GET_META_DATA; without it, metaData is null. Any failure,
            // including a missing class or no public no-arg constructor, falls through to null.
            Object obj = Class.forName(context.getPackageManager().getServiceInfo(new ComponentName(context, PushHandlerService.class), 128).metaData.getString("policy_factory")).getConstructor().newInstance();
            if(obj instanceof PushHandlerPolicyFactory)
                pushhandlerpolicyfactory = (PushHandlerPolicyFactory)obj;
        }
        catch(Throwable throwable)
        {
        }
        return pushhandlerpolicyfactory;
    }

    public void onCreate()
    {
        super.onCreate();
        ensureMessenger(getApplicationContext());
    }

    public IBinder onBind(Intent intent)
    {
        ensureMessenger(getApplicationContext());
        return messenger;
    }

    public int onStartCommand(Intent intent, int i, int j)
    {
        ensureMessenger(getApplicationContext());
        if(intent != null)
        {
            Parcelable parcelable = intent.getParcelableExtra("buildin_key_message");
            if(parcelable != null && (parcelable instanceof Message))
            {
                Message message = (Message)parcelable;
                if(message != null && message.getData() != null)
                    message.getData().setClassLoader(getApplicationContext().getClassLoader());
                messenger.onReceiveIntentMessage((Message)parcelable);
            }
        }
        // 1 is START_STICKY, so the system recreates the service if it kills it while it is
        // started.
        return 1;
    }

    private static PushMessengerIMPL messenger;
    private static final Object sLock = new Object();

}
