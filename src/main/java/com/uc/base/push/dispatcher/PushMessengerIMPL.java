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
            ArrayList arraylist = pushhandlerpolicyfactory.createPolicies();
            if(arraylist != null)
            {
                for(Object obj : arraylist)
                {
                    PushHandlerPolicy pushhandlerpolicy = (PushHandlerPolicy)obj;
                    if(pushhandlerpolicy == null || TextUtils.isEmpty(pushhandlerpolicy.className) || pushhandlerpolicy.messageTypes == null || pushhandlerpolicy.messageTypes.length == 0)
                        continue;
                    // Register the handler class under every message type it accepts
                    for(int k : pushhandlerpolicy.messageTypes)
                    {
                        ArrayList arraylist1 = (ArrayList)pushmanager.policiesByWhat.get(k);
                        if(arraylist1 == null)
                        {
                            arraylist1 = new ArrayList();
                            pushmanager.policiesByWhat.put(k, arraylist1);
                        }
                        if(!arraylist1.contains(pushhandlerpolicy.className))
                            arraylist1.add(pushhandlerpolicy.className);
                    }
                }
            }
        }
    }

    void onReceiveIntentMessage(Message message)
    {
        Message copy = Message.obtain(message);
        mManager.dispatcher.sendDelayed(message, 0L);
        onDispatchMessage(copy);
    }

    private void onDispatchMessage(Message message)
    {
        int i = mRemoteCallbacks.beginBroadcast();
        for(int j = 0; j < i; j++)
        {
            try
            {
                ((IPushMessengerCallback)mRemoteCallbacks.getBroadcastItem(j)).onDispatchMessage(message);
            }
            catch(RemoteException remoteexception)
            {
            }
            catch(Exception exception)
            {
                Message message1 = Message.obtain();
                Bundle bundle1 = new Bundle();
                message1.what = 0xf0000e;
                bundle1.putInt("buildin_key_payload", message.what);
                message1.setData(bundle1);
                mManager.dispatcher.sendDelayed(message1, 0L);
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
