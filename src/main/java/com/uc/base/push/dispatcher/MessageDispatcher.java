/*
 * Runs push Message delivery on its own HandlerThread. sendDelayed queues a Message. On that
 * thread, handleMessage looks up the handler class names PushManager holds for the Message's what,
 * reuses or creates each handler, and calls them in registration order.
 */
package com.uc.base.push.dispatcher;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;

public final class MessageDispatcher
    implements android.os.Handler.Callback
{

    public MessageDispatcher(PushManager pushmanager)
    {
        mHandler = null;
        mHandlerThread = null;
        mManager = pushmanager;
        // The thread is started before its Looper is read, because getLooper returns null for a
        // thread that is not yet running.
        mHandlerThread = new HandlerThread("PushMessageDispatcher", 0);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), this);
    }

    public final boolean handleMessage(Message message)
    {
        if(message != null)
        {
            PushManager pushmanager = mManager;
            int i = message.what;
            ArrayList arraylist = new ArrayList();
            ArrayList arraylist1 = (ArrayList)pushmanager.policiesByWhat.get(i);
            if(arraylist1 != null)
            {
                for(Object obj : arraylist1)
                {
                    String s = (String)obj;
                    PushHandler pushhandler = (PushHandler)pushmanager.handlersByName.get(s);
                    if(pushhandler == null)
                        pushhandler = pushmanager.createHandler(s);
                    if(pushhandler != null)
                    {
                        pushmanager.handlersByName.put(s, pushhandler);
                        arraylist.add(pushhandler);
                    }
                }

            }
            for(Object obj : arraylist)
                ((PushHandler)obj).handleMessage(message);
        }
        // Returning true tells Handler the Message was consumed.
        return true;
    }

    public final void sendDelayed(Message message, long l)
    {
        if(message != null)
            mHandler.sendMessageDelayed(message, l);
    }

    private final PushManager mManager;
    public Handler mHandler;
    private HandlerThread mHandlerThread;
}
