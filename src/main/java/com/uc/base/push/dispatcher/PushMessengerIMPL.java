/*
 * Implements the service side of IPushMessenger. applyPolicies fills PushManager's per-type
 * handler lists before use. sendMessage queues a client's Message for the handlers, while
 * onReceiveIntentMessage both queues it and broadcasts a copy to every registered callback.
 * Callbacks are held in a RemoteCallbackList, which drops a client's entry when its process dies.
 */
package com.uc.base.push.dispatcher;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;

public class PushMessengerIMPL extends IPushMessenger.Stub
{

    public PushMessengerIMPL(Context context)
    {
        mManager = new PushManager(context);
        mRemoteCallbacks = new RemoteCallbackList();
    }

    void applyPolicies(PushHandlerPolicyFactory pushhandlerpolicyfactory)
    {
        PushManager pushmanager;
        pushmanager = mManager;
        if(pushhandlerpolicyfactory != null)
        {
            ArrayList policies = pushhandlerpolicyfactory.createPolicies();
            if(policies != null)
            {
                for(Object entry : policies)
                {
                    PushHandlerPolicy policy = (PushHandlerPolicy)entry;
                    if(policy == null || TextUtils.isEmpty(policy.className) || policy.messageTypes == null || policy.messageTypes.length == 0)
                        continue;
                    // Register the handler class under every message type it accepts
                    for(int what : policy.messageTypes)
                    {
                        ArrayList classNames = (ArrayList)pushmanager.policiesByWhat.get(what);
                        if(classNames == null)
                        {
                            classNames = new ArrayList();
                            pushmanager.policiesByWhat.put(what, classNames);
                        }
                        // Duplicate names are skipped, so applying the same class twice leaves one
                        // entry. For example, className A with types {5, 7}, applied twice, gives
                        // the list [A] under both 5 and 7.
                        if(!classNames.contains(policy.className))
                            classNames.add(policy.className);
                    }
                }
            }
        }
    }

    void onReceiveIntentMessage(Message message)
    {
        // The original goes to the dispatcher queue, where the Looper recycles it after handling,
        // so callbacks get a separate copy.
        Message copy = Message.obtain(message);
        mManager.dispatcher.sendDelayed(message, 0L);
        onDispatchMessage(copy);
    }

    private void onDispatchMessage(Message message)
    {
        // beginBroadcast must be paired with finishBroadcast, which runs after the loop even when
        // the loop stops early.
        int callbackCount = mRemoteCallbacks.beginBroadcast();
        for(int index = 0; index < callbackCount; index++)
        {
            // A RemoteException, such as one from a dead client, skips only that callback.
            try
            {
                ((IPushMessengerCallback)mRemoteCallbacks.getBroadcastItem(index)).onDispatchMessage(message);
            }
            catch(RemoteException remoteexception)
            {
            }
            catch(Exception exception)
            {
                // Any other exception ends the broadcast for the remaining callbacks. It also
                // posts an internal message of type 0xf0000e that carries the original Message's
                // what under "buildin_key_payload".
                Message errorMessage = Message.obtain();
                Bundle errorData = new Bundle();
                errorMessage.what = 0xf0000e;
                errorData.putInt("buildin_key_payload", message.what);
                errorMessage.setData(errorData);
                mManager.dispatcher.sendDelayed(errorMessage, 0L);
                break;
            }
        }
        mRemoteCallbacks.finishBroadcast();
    }

    public void sendMessage(Message message)
    {
        mManager.dispatcher.sendDelayed(message, 0L);
    }

    public void registerCallback(IPushMessengerCallback ipushmessengercallback)
    {
        if(ipushmessengercallback != null)
            mRemoteCallbacks.register(ipushmessengercallback);
    }

    public void unregisterCallback(IPushMessengerCallback ipushmessengercallback)
    {
        if(ipushmessengercallback != null)
            mRemoteCallbacks.unregister(ipushmessengercallback);
    }

    private PushManager mManager;
    private final RemoteCallbackList mRemoteCallbacks;
}
